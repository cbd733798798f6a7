/*
 * Holds an INI-style configuration as a list of trimmed lines, read from and written back to a
 * file in ISO-8859-1. Sections are lines of the form [name], and entries are name=value lines
 * below them up to the next section; lines starting with # or ; are comments. SearchCaptionLine
 * and SearchEntryLine return list indexes, and the public get, set, comment and delete methods
 * edit the in-memory list through them. Nothing reaches disk until Save is called, which needs a
 * file name from the loading constructor or setFileName.
 */
package com.dallenix.android.fsmMobileOffice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CfgFile {

	private List<String> lines;
	private String FileName;
	private String CommentCharacters;

	/**
	 * Throws IOException when the file does not exist. Otherwise every line is kept trimmed,
	 * blanks and comments included, so Save rewrites the same layout in order.
	 */
	public CfgFile(String filename) throws Exception{
		lines = new ArrayList<String>();
		FileName = "";
		CommentCharacters = "#;";
		boolean fileExists = new File(filename).exists();
		if (fileExists) {
			FileName = filename;
			FileInputStream fileInputStream = new FileInputStream(filename);
			try {
				//Inputstream öffnen
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(fileInputStream, "ISO-8859-1"));
				String zeile = "";
				while ((zeile = bufferedReader.readLine()) != null) {
					lines.add(zeile.trim());
				}
			} finally {
				//Inputstream schließen
				fileInputStream.close();
			}
		} else {
			throw new IOException("File " + filename + "  not found");
		}
	}

	/**
	 * Empty configuration without a file name; Save returns false until setFileName is called.
	 */
	public CfgFile() {
		lines = new ArrayList<String>();
		FileName = "";
		CommentCharacters = "#;";
	}

	public Boolean Save() throws Exception {
		Boolean b = true;
		if (FileName == "") {
			b = false;
		} else {
			//Ausgabestream öffnen
			FileOutputStream fileOutputStream = new FileOutputStream(FileName);
			// Each stored line is written followed by the platform line separator. If a write
			// fails, the finally block still closes the stream.
			try {
				//OutputStreamWriter öffnen, Iso-8859-1 als Kodierung
				BufferedWriter bufferedwriter = new BufferedWriter(
						new OutputStreamWriter(fileOutputStream, "ISO-8859-1"));
				for (String zeile : lines) {
					// Schreibe die nächste Zeile in die Datei
					bufferedwriter.write(zeile);
					bufferedwriter.newLine();
				}
				bufferedwriter.flush();
				bufferedwriter.close();
			} finally {
				//Ausgabestream schließen
				fileOutputStream.close();
			}

		}
		return b;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String filename) {
		FileName = filename;
	}

	public String getDirectory() {
		return new File(FileName).getParent();
	}

	/**
	 * Returns the index of the first line equal to [Caption], or -1. When CaseSensitive is false,
	 * both sides are lowercased in the German locale.
	 */
	private int SearchCaptionLine(String Caption, Boolean CaseSensitive) {
		if (!CaseSensitive) {
			Caption = Caption.toLowerCase( Locale.GERMAN);
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line != "") {

				if (!CaseSensitive) {
										line = line.toLowerCase(Locale.GERMAN);
				}
				if (("[" + Caption + "]").equals(line)) {
					return i;
				}
			}

		}
		return -1;
	}

	/**
	 * Finds the section case-insensitively, then scans its lines until the next [ header. Comment
	 * lines are skipped and the first line starting with Entry wins, so this is a prefix match:
	 * Entry port also hits portal=1. Returns -1 when the section or the entry is absent.
	 */
	private int SearchEntryLine(String Caption, String Entry, Boolean CaseSensitive) {

		String s = Caption.toLowerCase(Locale.GERMAN);
		if (!CaseSensitive) {
			Entry = Entry.toLowerCase(Locale.GERMAN);
		}

		int CaptionStart = SearchCaptionLine(s, false);
		if (CaptionStart >= 0) {
			for (int i = CaptionStart + 1; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				if (line != "") {
					if (!CaseSensitive) {
						line = line.toLowerCase(Locale.GERMAN);
					}
					if (line.startsWith("[")) {
						return -1;
					}
					if (line.matches("^[ \\t]*[" + CommentCharacters + "].*")) {
						continue;
					}
					if (line.startsWith(Entry)) {
						return i;
					}
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	public Boolean commentValue(String Caption, String Entry, Boolean CaseSensitive) {
		int line = SearchEntryLine(Caption, Entry, CaseSensitive);
		if (line < 0) {
			return false;
		}

		// Prefixes the first comment character, #, so the entry stays in the file but is no longer
		// read.
		lines.set(line, CommentCharacters.substring(0, 1) + lines.get( line ) );
		return true;
	}


	public Boolean deleteValue(String Caption, String Entry, Boolean CaseSensitive) {
		int line = SearchEntryLine(Caption, Entry, CaseSensitive);
		if (line < 0) {
			return false;
		}

		lines.remove(line);
		return true;
	}

	public String getValue(String Caption, String Entry, Boolean CaseSensitive) {
		
		int line = SearchEntryLine(Caption, Entry, CaseSensitive);
		if (line < 0) {
			return "";
		}

		// The value is everything after the first =, trimmed, so 'host = a=b' gives 'a=b'. A line
		// without = yields an empty string, the same as a missing entry.
		int pos = lines.get(line).indexOf("=");
		if (pos < 0) {
			return "";
		} else {
			return lines.get(line).substring(pos + 1).trim();
		}
	}

	public String getValue(String Caption, String Entry) {
		return getValue(Caption, Entry, false);
	}

	/**
	 * Returns true on every path, and the caption is always matched case-insensitively.
	 */
	public Boolean setValue(String Caption, String Entry, String Value, Boolean CaseSensitive) {
		String tmpLine = "";
		int lastCommentedFound = -1;
		String s = Caption.toLowerCase(Locale.GERMAN);
		if (!CaseSensitive) {
			Entry = Entry.toLowerCase(Locale.GERMAN);
		}

		int CaptionStart = SearchCaptionLine(s, false);
		if (CaptionStart >= 0) {
			int EntryLine = SearchEntryLine(s, Entry, CaseSensitive);
			// An uncommented line whose key equals Entry, with the rest empty or starting with =,
			// is replaced. For example, Entry port matches 'port = 80' but not 'portal=1'.
			for (int i = CaptionStart + 1; i < lines.size(); i++) {
				String line = lines.get(i).trim();
				if (!CaseSensitive) {
					line = line.toLowerCase(Locale.GERMAN);
				}

				if (line != "") {
					// Reaching the next header means the section holds no live entry, so the new
					// line goes just before that header.
					if (line.startsWith("[")) { // Neue Sektion -> Eintrag
						lines.add(i, Entry + "=" + Value);
						return true;
					}
					// Only when no live entry exists, a commented-out entry with the same value is
					// uncommented instead of adding a duplicate. One with a different value is
					// remembered.
					if ((EntryLine < 0) && line.matches("^[ \\t]*[" + CommentCharacters + "].*")) {
						tmpLine = line.substring(1).trim();
						if (tmpLine.startsWith(Entry) && tmpLine.substring(Entry.length()).trim().startsWith("=")) {
							int pos = tmpLine.indexOf("=");
							if (pos > 0) {
								if (tmpLine.substring(pos + 1).trim().equals(Value)) {
									lines.set(i, tmpLine);
									return true;
								} else {
									lastCommentedFound = i;
								}
							}
						}
					} else { // Zeile ohne Kommentar
						if (line.startsWith(Entry) && line.substring(Entry.length()).trim().matches("(=.*)?")) {
							lines.set(i, Entry + "=" + Value);
							return true;
						}
					}
				}
			}
			// Reached only when the section runs to the end of the list. The new line goes after
			// the last remembered commented entry, or directly under the header.
			if (lastCommentedFound > 0) {
				lines.add(lastCommentedFound + 1, Entry + "=" + Value);
			} else {
				lines.add(CaptionStart + 1, Entry + "=" + Value);
			}
			return true;
		} else { // Caption nicht vorhanden. Am Dateiende anhängen
			// A missing section is appended at the end, with its header name lowercased.
			lines.add("[" + s + "]");
			lines.add(Entry + "=" + Value);
			return true;
		}

	}

	/**
	 * Collects every uncommented entry of the first matching section into a key-to-value map, both
	 * trimmed. A line without = maps to an empty value, and a later duplicate key overwrites an
	 * earlier one. Lines are lowercased before comparing, so Caption only matches when given in
	 * lowercase.
	 */
	public HashMap<String, String> getCaption(String Caption) {

		String line;
		HashMap<String, String> result = new HashMap<String, String>();
		Boolean CaptionFound = false;
		for (int i = 0; i < lines.size(); i++) {
			line = lines.get(i).trim();
			if (line != "") {
				if (!CaptionFound) {
					if (line.toLowerCase(Locale.GERMAN).equals("[" + Caption + "]"))
						CaptionFound = true;
				} else { // Captionzeile wurde schon gefunden
					if (line.startsWith("[")) {
						return result;
					}
					if (!line.matches("^[ \\t]*[" + CommentCharacters + "].*")) {
						int pos = line.indexOf("=");
						if (pos < 0) // kein Wert enthalten
							result.put(line, "");
						else {
							result.put(line.substring(0, pos).trim(), line.substring(pos + 1).trim());
						}
					}
				}
			}
		}
		return result;
	}

}
