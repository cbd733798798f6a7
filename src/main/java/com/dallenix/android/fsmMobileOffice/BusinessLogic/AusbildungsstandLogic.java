/*
 * Works out how many special drives of each kind (overland, motorway, night, plus general practice
 * drives for the D classes) are due for one requested licence class. The caller passes which entry
 * of a class list to evaluate, the exam date, the licences already held with their issue date, and
 * a background code. The inner result type's constructor normalises these inputs and walks an
 * ordered chain of conditions; the first match fixes the counts. Codes outside a fixed set are
 * mapped through stored training-class records, so a result can only be built through an instance
 * holding a context. Classes the chain does not recognise keep all counts at zero.
 */
package com.dallenix.android.fsmMobileOffice.BusinessLogic;

import android.content.Context;

import com.dallenix.android.fsmMobileOffice.DataModels.Ausbildungsklasse;
import com.dallenix.android.fsmMobileOffice.Global;
import com.dallenix.android.fsmMobileOffice.SettingsGeneral;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only the context; all evaluation happens inside Pflichtstunden, which is created through
 * getPflichtstunden.
 */
public class AusbildungsstandLogic
{
   // ==============================================================================================
   // == Fields
   // ==============================================================================================
   
   private final Context _context;

   // ==============================================================================================
   // == Constructors
   // ==============================================================================================
   
   public AusbildungsstandLogic(Context context)
   {
      super();
      _context = context;
   }

   // ==============================================================================================
   // == Methods
   // ==============================================================================================
   
   public Pflichtstunden getPflichtstunden(
         int klasse, 
         String[] klassen, 
         Date pruefungsdatum,
         String vorhandeneKlasse,
         Date ausstellungsdatum,
         String hintergrund
         )
   {
      // All work happens in the constructor, so each call builds a new result; it throws
      // IllegalArgumentException when klasse lies outside 1 to 4.
      return new Pflichtstunden(klasse, klassen, pruefungsdatum, vorhandeneKlasse, ausstellungsdatum, hintergrund);
   }
   
   // ==============================================================================================
   // == Inner Classes
   // ==============================================================================================
   
   public class Pflichtstunden
   {
      // ==============================================================================================
      // == Fields
      // ==============================================================================================

      private boolean _unterweisung;
      /**
       * Each count starts at zero and is assigned by at most one branch; the
       * GemeinsamerAusbildungsgang counts are set only for the C with CE and the C1 with C1E or C2
       * combinations, and _uebungsfahrten only in the DE, D2, D1E, D and D1 branches.
       */
      private int _ueberlandfahrten;
      private int _autobahnfahrten;
      private int _nachtfahrten;
      private int _ueberlandfahrtenGemeinsamerAusbildungsgang;
      private int _autobahnfahrtenGemeinsamerAusbildungsgang;
      private int _nachtfahrtenGemeinsamerAusbildungsgang;

      private int _sonstige;
      private int _uebungsfahrten;

      // ==============================================================================================
      // == Getters
      // ==============================================================================================

      public int getUebungsfahrten()
      {
         return _uebungsfahrten;
      }

      public int getUeberlandfahrten()
      {
         return _ueberlandfahrten;
      }

      public int getAutobahnfahrten()
      {
         return _autobahnfahrten;
      }

      public int getNachtfahrten()
      {
         return _nachtfahrten;
      }

      /**
       * True when the evaluated class begins with D, C or T after mapping; stays false when that
       * class is blank.
       */
      public boolean unterweisung()
      {
         return _unterweisung;
      }

      public int getSonstige()
      {
         return _sonstige;
      }

      public int getUeberlandfahrtenGemeinsamerAusbildungsgang()
   {
      return _ueberlandfahrtenGemeinsamerAusbildungsgang;
   }

      public int getAutobahnfahrtenGemeinsamerAusbildungsgang()
   {
      return _autobahnfahrtenGemeinsamerAusbildungsgang;
   }

      public int getNachtfahrtenGemeinsamerAusbildungsgang()
   {
      return _nachtfahrtenGemeinsamerAusbildungsgang;
   }

      // ==============================================================================================
      // == Constructors
      // ==============================================================================================

      public Pflichtstunden(int klasse, String[] klassen, Date pruefungsdatum, String vorhandeneKlasse, Date ausstellungsdatum, String hintergrund)
      {
         // The comparison date and the normalised held-class string are prepared before the branch
         // chain because several branches read both.
         super();

         // Vergleichsdatum: zwei Jahre nach der Ausstellung
         Calendar vglDate = null;
         // vglDate is null only when no issue date was given; every branch that reads it checks
         // ausstellungsdatum first, so it is never dereferenced while null.
         if (ausstellungsdatum != null)
         {
            vglDate = Calendar.getInstance();
            vglDate.setTime(ausstellungsdatum);
            vglDate.add(Calendar.YEAR, 2);
         }

         // Checked before any array access, since klasse - 1 is used as an index below.
         if (klasse < 1 || klasse > 4)
            throw new IllegalArgumentException("klasse may only be of value 1-4");

         // Klassen umschlüsseln
         String vorhandeneKlasseOriginal = vorhandeneKlasse;
         // The raw value is kept because some tests look for the old code "3", which getNeueKlasse
         // rewrites to "B"; held "3" would no longer match in the normalised string but still
         // matches in the original.
         vorhandeneKlasse = getNeueKlasse(vorhandeneKlasse);

         // klasse1 is the evaluated class; klasse2 to klasse4 hold the other entries, with the
         // first entry swapped into the evaluated class's slot. Example: klasse 3 with
         // {"B","BE","C"} gives klasse1 "C", klasse2 "BE", klasse3 "B", klasse4 "". Short arrays
         // and null entries give "", so later equals tests simply fail.
         String klasse1 = klassen.length > klasse - 1 && klassen[klasse - 1] != null ? getAmtlicheAusbildungsklasse(klassen[klasse - 1].toUpperCase(Locale.GERMAN)) : "";
         // The index falls back to 0 only when the evaluated class itself sits at this position,
         // so it is never counted twice among klasse2 to klasse4.
         String klasse2 = klassen.length > 1 && klassen[(klasse - 1 == 1) ? 0 : 1] != null ? getAmtlicheAusbildungsklasse(klassen[(klasse - 1 == 1) ? 0 : 1].toUpperCase(Locale.GERMAN)) : "";
         String klasse3 = klassen.length > 2 && klassen[(klasse - 1 == 2) ? 0 : 2] != null ? getAmtlicheAusbildungsklasse(klassen[(klasse - 1 == 2) ? 0 : 2].toUpperCase(Locale.GERMAN)) : "";
         String klasse4 = klassen.length > 3 && klassen[(klasse - 1 == 3) ? 0 : 3] != null ? getAmtlicheAusbildungsklasse(klassen[(klasse - 1 == 3) ? 0 : 3].toUpperCase(Locale.GERMAN)) : "";

         if (!Global.isNullOrBlank(klasse1))
            _unterweisung =
                  klasse1.substring(0, 1).equals("D") || klasse1.substring(0, 1).equals("C") || klasse1.substring(0, 1).equals("T");

         // The first matching branch wins, so combined applications are caught here before the
         // single-class C and C1 branches further down.
         if ("C".equals(klasse1) && ("CE".equals(klasse2) || "CE".equals(klasse3) || "CE".equals(klasse4)))
         {
            // CCE
            _ueberlandfahrten = 3;
            _autobahnfahrten = 1;
            _nachtfahrten = 0;

            // The global setting selects full combined-course counts; when it is on, the C1 check
            // below is not consulted.
            if (SettingsGeneral.getInstance().cceKomplett())
            {
               // Komplett
               _ueberlandfahrtenGemeinsamerAusbildungsgang = 5;
               _autobahnfahrtenGemeinsamerAusbildungsgang = 2;
               _nachtfahrtenGemeinsamerAusbildungsgang = 3;
            }
            else if (klasseVorhanden("C1", vorhandeneKlasse) || klasseVorhanden("3", vorhandeneKlasseOriginal) || "C1".equals(klasse2) || "C1".equals(klasse3) || "C1".equals(klasse4))
            {
               // Klasse C1 vorhanden
               _ueberlandfahrtenGemeinsamerAusbildungsgang = 0;
               _autobahnfahrtenGemeinsamerAusbildungsgang = 0;
               _nachtfahrtenGemeinsamerAusbildungsgang = 1;
            }
            else
            {
               // Neither the full-course setting nor any C1 held, held as old class 3, or applied
               // for alongside.
               _ueberlandfahrtenGemeinsamerAusbildungsgang = 2;
               _autobahnfahrtenGemeinsamerAusbildungsgang = 1;
               _nachtfahrtenGemeinsamerAusbildungsgang = 3;
            }
         }
         else if ("C1".equals(klasse1) && ("C1E".equals(klasse2) || "C1E".equals(klasse3) || "C1E".equals(klasse4) || "C2".equals(klasse2) || "C2".equals(klasse3) || "C2".equals(klasse4)))
         {
            // C1CE
            _ueberlandfahrten = 1;
            _autobahnfahrten = 1;
            _nachtfahrten = 0;

            if (SettingsGeneral.getInstance().cceKomplett())
            {
               // Komplett
               _ueberlandfahrtenGemeinsamerAusbildungsgang = 3;
               _autobahnfahrtenGemeinsamerAusbildungsgang = 1;
               _nachtfahrtenGemeinsamerAusbildungsgang = 2;
            }
            else
            {
               _ueberlandfahrtenGemeinsamerAusbildungsgang = 2;
               _autobahnfahrtenGemeinsamerAusbildungsgang = 0;
               _nachtfahrtenGemeinsamerAusbildungsgang = 1;
            }
         }
         else if ("C1E".equals(klasse1) || "C2".equals(klasse1))
         {
            // Applying for C1 alongside raises the night drives from 1 to 2.
            if ("C1".equals(klasse2) || "C1".equals(klasse3) || "C1".equals(klasse4))
            {
               _ueberlandfahrten = 3;
               _autobahnfahrten = 1;
               _nachtfahrten = 2;
            }
            else
            {
               _ueberlandfahrten = 3;
               _autobahnfahrten = 1;
               _nachtfahrten = 1;
            }
         }
         else if (("A2".equals(klasse1) && klasseVorhanden("A1", vorhandeneKlasse) ||
               ("A_".equals(klasse1) || "AU".equals(klasse1)) && klasseVorhanden("A2", vorhandeneKlasse))
               && ("A".equals(hintergrund) || ausstellungsdatum != null && !pruefungsdatum.before(vglDate.getTime()))
               && pruefungsdatum.after(new Date(113, 0, 18)))
         {
            // Reached when A2 follows a held A1, or A_ or AU follows a held A2, and either
            // hintergrund is "A" or the exam lies at least two years after issue, and the exam
            // falls after a fixed cutoff built with the deprecated Date(year - 1900, month, day)
            // constructor; then no special drives are required. pruefungsdatum must be non-null
            // once this test is reached.
            _ueberlandfahrten = 0;
            _autobahnfahrten = 0;
            _nachtfahrten = 0;
         }
         else if ("A2".equals(klasse1) && klasseVorhanden("A1", vorhandeneKlasse) ||
               ("A_".equals(klasse1) || "AU".equals(klasse1))

               &&

               (klasseVorhanden("A2", vorhandeneKlasse)
                  ||
                  klasseVorhanden("A1", vorhandeneKlasse) || klasseVorhanden("1", vorhandeneKlasse) ||

                  // B vor dem 01.04.1980 ausgestellt
                  klasseVorhanden("B", vorhandeneKlasse) && ausstellungsdatum != null && ausstellungsdatum.before(new Date(80, 3, 1))))
         {
            // The same stepped A cases when the earlier branch's date rules fail, or A_ and AU on
            // a held A1, old class 1 or an early B; && binds tighter than ||, so the A2 case needs
            // only a held A1.
            _ueberlandfahrten = 3;
            _autobahnfahrten = 2;
            _nachtfahrten = 1;
         }
         else if ("BE".equals(klasse1) && (klasseVorhanden("B", vorhandeneKlasse) || "B".equals(klasse2) || "B".equals(klasse3) || "B".equals(klasse4)) ||
               "C1".equals(klasse1) && (klasseVorhanden("B", vorhandeneKlasse) || "B".equals(klasse2) || "B".equals(klasse3) || "B".equals(klasse4)) ||
               "C".equals(klasse1) &&

               (klasseVorhanden("C1", vorhandeneKlasse)
                  ||
                  klasseVorhanden("3", vorhandeneKlasseOriginal) || "C1".equals(klasse2) || "C1".equals(klasse3) || "C1".equals(klasse4))
         )
         {
            // Extension cases: BE or C1 on top of B (held or applied for), and C on top of C1
            // (held, held as old class 3, or applied for).
            _ueberlandfahrten = 3;
            _autobahnfahrten = 1;
            _nachtfahrten = 1;
         }
         else if ("C".equals(klasse1) &&

               (klasseVorhanden("B", vorhandeneKlasse)
                  ||

                  "B".equals(klasse2) || "B".equals(klasse3) || "B".equals(klasse4)
               )
               || "CE".equals(klasse1)

         )
         {
            // C with only B as a base, and CE in any case not caught above, get these counts.
            _ueberlandfahrten = 5;
            _autobahnfahrten = 2;
            _nachtfahrten = 3;
         }
         else if ("B".equals(klasse1) || "BA".equals(klasse1) || "A1".equals(klasse1) || "A2".equals(klasse1) || "AU".equals(klasse1) || "A_".equals(klasse1))
         {
            // Entry classes with no qualifying earlier licence get the largest overland and
            // motorway counts.
            _ueberlandfahrten = 5;
            _autobahnfahrten = 4;
            _nachtfahrten = 3;
         }
         else if ("DE".equals(klasse1) || "D2".equals(klasse1) || "D1E".equals(klasse1))
         {
            // A held CE, C1E or old class 2 waives all drives for these classes; a lone "2" has
            // already become "C" in normalisation, so "2" only survives inside a list such as
            // "2;B".
            if (klasseVorhanden("CE", vorhandeneKlasse) || klasseVorhanden("C1E", vorhandeneKlasse) || klasseVorhanden("2", vorhandeneKlasse))
            {
               // CE oder C1E vorhanden
               _uebungsfahrten = 0;
               _ueberlandfahrten = 0;
               _autobahnfahrten = 0;
               _nachtfahrten = 0;
            }
            else
            {
               _uebungsfahrten = 4;
               _ueberlandfahrten = 3;
               _autobahnfahrten = 1;
               _nachtfahrten = 1;
            }
         }
         else if ("D".equals(klasse1))
         {
            // With C held, the counts depend on how recently that licence was issued.
            if (klasseVorhanden("C", vorhandeneKlasse.trim()) || klasseVorhanden("2", vorhandeneKlasse))
            {
               // Ausstellung liegt bei der Prüfung weniger als zwei Jahre zurück
               if (ausstellungsdatum != null && (vglDate == null || (!vglDate.getTime().equals(pruefungsdatum) && !vglDate.getTime().before(pruefungsdatum))))
               {
                  // The test above is true only when vglDate lies strictly after the exam; without
                  // an issue date the lower counts in the else branch apply. Example: issue one
                  // year before the exam puts vglDate one year after it, so these higher counts
                  // are used.
                  _uebungsfahrten = 14;
                  _ueberlandfahrten = 16;
                  _autobahnfahrten = 8;
                  _nachtfahrten = 6;
               }
               else
               {
                  _uebungsfahrten = 7;
                  _ueberlandfahrten = 8;
                  _autobahnfahrten = 4;
                  _nachtfahrten = 3;
               }
            }
            else if (klasseVorhanden("C", klasse2 + "," + klasse3 + "," + klasse4))
            {
               // C applied for together with D, but not held, needs the same counts as a recently
               // issued C.
               _uebungsfahrten = 14;
               _ueberlandfahrten = 16;
               _autobahnfahrten = 8;
               _nachtfahrten = 6;
            }
            else if (klasseVorhanden("C1", vorhandeneKlasse.trim() + "," + klasse2 + "," + klasse3 + "," + klasse4) || klasseVorhanden("B", vorhandeneKlasse) || klasseVorhanden("3", vorhandeneKlasse))
            {
               // Ausstellung liegt bei der Prüfung weniger als zwei Jahre zurück
               if (ausstellungsdatum != null && (vglDate == null || (!vglDate.getTime().equals(pruefungsdatum) && !vglDate.getTime().before(pruefungsdatum))))
               {
                  // Same recency rule as in the held-C case, with larger counts for a C1 or B
                  // base.
                  _uebungsfahrten = 45;
                  _ueberlandfahrten = 22;
                  _autobahnfahrten = 14;
                  _nachtfahrten = 8;
               }
               else
               {
                  _uebungsfahrten = 33;
                  _ueberlandfahrten = 12;
                  _autobahnfahrten = 8;
                  _nachtfahrten = 5;
               }
            }
            else if (klasseVorhanden("D1", vorhandeneKlasse))
            {
               // Only a held D1 as base, with no C, C1, B or old class 3.
               _uebungsfahrten = 20;
               _ueberlandfahrten = 5;
               _autobahnfahrten = 5;
               _nachtfahrten = 5;
            }
            else
            {
               // No base licence that this chain recognises.
               _uebungsfahrten = 45;
               _ueberlandfahrten = 22;
               _autobahnfahrten = 14;
               _nachtfahrten = 8;
            }

         }
         else if ("D1".equals(klasse1))
         {
            // This test comes first, so holding B as well as C selects these counts rather than
            // the C-based ones below.
            if (klasseVorhanden("C1", vorhandeneKlasse.trim() + "," + klasse2 + "," + klasse3 + "," + klasse4) || klasseVorhanden("B", vorhandeneKlasse) || klasseVorhanden("3", vorhandeneKlasse))
            {
               // Ausstellung liegt bei der Prüfung weniger als zwei Jahre zurück
               if (ausstellungsdatum != null && (vglDate == null || (!vglDate.getTime().equals(pruefungsdatum) && !vglDate.getTime().before(pruefungsdatum))))
               {
                  _uebungsfahrten = 41;
                  _ueberlandfahrten = 19;
                  _autobahnfahrten = 12;
                  _nachtfahrten = 7;
               }
               else
               {
                  _uebungsfahrten = 16;
                  _ueberlandfahrten = 8;
                  _autobahnfahrten = 4;
                  _nachtfahrten = 4;
               }
            }
            else if (klasseVorhanden("C", vorhandeneKlasse.trim() + "," + klasse2 + "," + klasse3 + "," + klasse4) || klasseVorhanden("2", vorhandeneKlasse))
            {
               // Ausstellung liegt bei der Prüfung weniger als zwei Jahre zurück
               if (ausstellungsdatum != null && (vglDate == null || (!vglDate.getTime().equals(pruefungsdatum) && !vglDate.getTime().before(pruefungsdatum))))
               {
                  // Same recency rule as above, applied to a C base held, applied for, or held as
                  // old class 2.
                  _uebungsfahrten = 8;
                  _ueberlandfahrten = 8;
                  _autobahnfahrten = 4;
                  _nachtfahrten = 4;
               }
               else
               {
                  _uebungsfahrten = 6;
                  _ueberlandfahrten = 4;
                  _autobahnfahrten = 2;
                  _nachtfahrten = 2;
               }
            }
            else
            {
               // No recognised base, so the full counts apply.
               _uebungsfahrten = 41;
               _ueberlandfahrten = 19;
               _autobahnfahrten = 12;
               _nachtfahrten = 7;
            }
         }

         // Evaluated after the chain and independently of it; "96" is not in the fixed code list,
         // so it reaches here unchanged or through a stored mapping.
         if ("96".equals(klasse1))
         {
            _sonstige = 6;
         }
      }

      // ==============================================================================================
      // == Methods
      // ==============================================================================================

      private String getNeueKlasse(String klasse)
      {
         // Null becomes "" so the later trim and klasseVorhanden calls on the result never see
         // null.
         if (klasse == null)
         {
            klasse = "";
         }
         else
         {
            // Commas and spaces become ';', which klasseVorhanden also treats as a separator.
            // Exact matches are tested for "3", "1A" and "2", substring matches for the rest, and
            // a hit replaces the whole string. Example: "3, 4" becomes "3;;4", matches none of the
            // exact tests, contains "4", and ends up as "AM".
            klasse = klasse.trim().replace(',', ';').replace(' ', ';').toUpperCase(Locale.GERMAN);

            if (klasse.equals("3"))
            {
               klasse = "B";
            }
            else if (klasse.equals("1A"))
            {
               klasse = "A2";
            }
            else if (klasse.contains("1B"))
            {
               klasse = "A1";
            }
            else if (klasse.contains("4"))
            {
               klasse = "AM";
            }
            else if (klasse.contains("5"))
            {
               klasse = "L";
            }
            else if (klasse.equals("2"))
            {
               klasse = "C";
            }
            else if (klasse.contains("KO"))
            {
               klasse = "D";
            }
         }
         return klasse;
      }

      private String getAmtlicheAusbildungsklasse(String kennung)
      {
         // Codes in this set are returned unchanged without touching the database.
         if (kennung.equals("B") ||
               kennung.equals("C") ||
               kennung.equals("CE") ||
               kennung.equals("BA") ||
               kennung.equals("T") ||
               kennung.equals("BE") ||
               kennung.equals("S") ||
               kennung.equals("C1") ||
               kennung.equals("D1") ||
               kennung.equals("AB") ||
               kennung.equals("A1") ||
               kennung.equals("AD") ||
               kennung.equals("A2") ||
               kennung.equals("AM") ||
               kennung.equals("A_") ||
               kennung.equals("A#") ||
               kennung.equals("L") ||
               kennung.equals("D") ||
               kennung.equals("DE") ||
               kennung.equals("C2") ||
               kennung.equals("D2")
               )
            return kennung;

         // Sonstige Kennungen über die gespeicherten Ausbildungsklassen abbilden
         try
         {
            // Other codes are looked up by kennung among the stored training classes and replaced
            // by their getEntspricht value; if no record exists or the lookup throws, the code
            // passes through as given. kennung must be non-null, which the callers ensure.
            Ausbildungsklasse ausbildungsklasse = Ausbildungsklasse.getItem(_context, Ausbildungsklasse.class, "kennung = ?", new String[]
            { kennung });
            if (ausbildungsklasse != null)
               kennung = ausbildungsklasse.getEntspricht();
         }
         catch (Exception e)
         {
         }
         return kennung;
      }

      private boolean klasseVorhanden(String klasse, String vorklassen)
      {
         // Wraps the list in commas and turns each listed separator into a comma, so only whole
         // codes match. Example: "B/C1" becomes ",B,C1,", which matches "C1" but not "C".
         vorklassen = "," + vorklassen.trim() + ",";
         vorklassen = vorklassen.replace(' ', ',');
         vorklassen = vorklassen.replace('.', ',');
         vorklassen = vorklassen.replace('+', ',');
         vorklassen = vorklassen.replace('/', ',');
         vorklassen = vorklassen.replace('-', ',');
         vorklassen = vorklassen.replace(';', ',');

         // klasse is trimmed as well; an empty klasse would match any doubled separator, but every
         // caller passes a non-empty code.
         return vorklassen.indexOf("," + klasse.trim() + ",") >= 0;
      }

   }

}
