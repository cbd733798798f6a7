/*
 * Draws one appointment row of a day view: a bold monospaced time label on the left, the item text
 * after it, and up to three 28-pixel icons packed against the right edge. Callers set the content
 * with SetItemData and the time with SetItemTime before the view draws. SetItemTime chooses the
 * time column's width from values the caller passes in, and the static helpers can measure those
 * widths with the same paint settings onDraw uses. A focus change also repaints a ViewDayHourItem
 * parent.
 */
package com.dallenix.android.fsmMobileOffice.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.ViewParent;

import java.util.Locale;

public class ViewTodayItemAppointment extends ViewTodayItem {

    private static final int iColorTime = 0xFF222222;
    /**
     * Time label color while this view has focus; otherwise iColorTime is used.
     */
    private static final int iColorTimeFocused = 0xFFFFCC66;

    private static final Typeface tfMono = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
    /**
     * Measured for the minutes-only column width; in the monospace face any ":mm" label has this
     * width.
     */
    private static final String sStrMinutes=":00";

    /**
     * Full time column width, with iSpace padding on both sides; the item text starts at this x
     * offset.
     */
    private int iSpaceWidthTimeArea = 0;
    private int iSpaceWidthTime = 0;
    private int iHourStart = 0;
    private int iMinutesStart = 0;
    private int iHourEnd = 0;
    private int iMinutesEnd = 0;

    private boolean bAlarm = false;
    private boolean bRepeat =false;
    private boolean bShowMinutesOnly =false;

    private boolean bGebucht=false;

    public ViewTodayItemAppointment(Context context) {
        super(context);
    }

    public void SetItemData(String sText,boolean alarm,boolean repeat,boolean gebucht,boolean multiColumns ){
        SetText(sText, multiColumns);

        bAlarm=alarm;
        bRepeat=repeat;
        bGebucht=gebucht;
    }

    /**
     * Example: with iSpace 4 and spaceTime 60, the time area is 4+60+4 = 68 pixels wide.
     */
    public void SetItemTime(int iHourSt,int iMinutesSt,int iHourEn, int iMinutesEn,boolean showMinutesOnly,boolean b24HoursMode, int spaceTime, int spaceMinute  ){
        iHourStart=iHourSt;
        iMinutesStart=iMinutesSt;
        iHourEnd=iHourEn;
        iMinutesEnd=iMinutesEn;
        bShowMinutesOnly = showMinutesOnly;

        if(bShowMinutesOnly)
            iSpaceWidthTime=spaceMinute;
        else
            iSpaceWidthTime=spaceTime;

        iSpaceWidthTimeArea=(iSpace + iSpaceWidthTime + iSpace);
    }

    /**
     * Measures placeholder digits in the monospace bold face, so the result fits any label of that
     * shape; shorter labels such as "9:05" are right-aligned by DrawTime.
     */
    public static int GetSpaceWidthTime(Paint mpt, boolean showTerminEnd){
        mpt.setTypeface(tfMono);
        mpt.setTextSize(fTextSize);
        mpt.setFakeBoldText(true);

        if(showTerminEnd)
            return (int)mpt.measureText("00:00-00:00");
        else
            return (int)mpt.measureText("00:00");
    }

    public static int GetSpaceWidthMinutes(Paint mpt){
        mpt.setTypeface(tfMono);
        mpt.setTextSize(fTextSize);
        mpt.setFakeBoldText(true);

        return (int)mpt.measureText(sStrMinutes);
    }


    @Override
    protected void onFocusChanged(boolean focus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focus, direction, previouslyFocusedRect);

        ViewParent vpParent = getParent();

        if(vpParent!=null){
            // Repaints the hour container so it can redraw to match this item's focus state.
            if(vpParent instanceof  ViewDayHourItem){ // invalidate hour view on focus change
                try{
                    ViewDayHourItem vItem = (ViewDayHourItem)vpParent;

                    if(vItem!=null)
                        vItem.invalidate();
                }
                catch (Exception ignored){
                }

            }
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mpt.setAntiAlias(true);
        mpt.setTextSize(fTextSize);
        mpt.setTypeface(tfMono);
        mpt.setFakeBoldText(true);
        mpt.setShader(null);
        mpt.setUnderlineText(false);
        final boolean bIsFocused = hasFocus();

        final int iHeight=getHeight()-iFrame;
        final int iWidth=getWidth()-0;

        // ascent() is negative, so the baseline sits below the margin by the font ascent: with
        // margin 4 and ascent -14 the baseline is 18.
        int iTimePosY = iMargin - (int)mpt.ascent();
        DrawTime( canvas , iTimePosY, iWidth, iHeight, bIsFocused);

        // Reserve room for the icons
        int iTextClipWidth=getWidth()-iSpace;

        // Each shown icon takes 28 pixels off the text clip width, so the text stops before the
        // icons.
        if(bAlarm)
            iTextClipWidth -= 28;
        if(bRepeat) {
            iTextClipWidth -= 28;
        }

        if(bGebucht) {
            iTextClipWidth -= 28;
        }

        // Draw Text
        int iTextPosX= 0 + iSpaceWidthTimeArea;

        // Only the typeface is reset for the item text; the size and bold settings from above
        // still apply.
        mpt.setTypeface(null);

        DrawItemText( canvas, iTextPosX, iTimePosY, iTextClipWidth, Color.BLACK);

        // draw icons
        int iIconPosX=getWidth();
        // Centers the 28-pixel icons vertically: a 48-pixel row gives a top of 24-14 = 10.
        int iIconPosY=(getHeight()>>1)-14;

        // Icons are laid out from the right edge leftward, in the order repeat, alarm, booked.
        if(bRepeat) {
            iIconPosX -=28;

            iconRepeat.setBounds(iIconPosX,iIconPosY,iIconPosX+28,iIconPosY+28);
            iconRepeat.draw(canvas);
        }

        if(bAlarm) {
            iIconPosX -=28;

            iconAlarm.setBounds(iIconPosX,iIconPosY,iIconPosX+28,iIconPosY+28);
            iconAlarm.draw(canvas);
        }

        if(bGebucht) {
            iIconPosX -=28;

            iconGebucht.setBounds(iIconPosX,iIconPosY,iIconPosX+28,iIconPosY+28);
            iconGebucht.draw(canvas);
        }
    }


    private String GetTimeString(){
        if(bShowMinutesOnly)
            return GetMinutesString(iMinutesStart);
        else {
            // The end time is shown only when both end values are non-negative. For example,
            // 9,5,10,30 gives "9:05-10:30".
            if(iHourEnd>-1 && iMinutesEnd> -1)
                return String.format(Locale.GERMAN,"%d:%02d-%d:%02d", iHourStart, iMinutesStart,iHourEnd, iMinutesEnd);
            else
                return String.format(Locale.GERMAN,"%d:%02d", iHourStart, iMinutesStart);
        }
    }


    private String GetMinutesString(int minutes){
        // Pads to two digits: 7 gives ":07" and 15 gives ":15".
        if (minutes>9)
            return ":"+Integer.toString(minutes);
        else
            return ":0"+Integer.toString(minutes);
    }


    private void DrawTime(Canvas canvas, int iTimePosY, int iWidth, int iHeight, boolean bIsFocused){
        mpt.setAntiAlias(true);
        mpt.setTextSize(fTextSize);
        mpt.setTypeface(tfMono);
        mpt.setFakeBoldText(true);
        mpt.setShader(null);
        mpt.setUnderlineText(false);

        String sTime = GetTimeString();
        final int iStrTimeWidth = (int)mpt.measureText(sTime);

        final int iTimePosX;
        // Minutes-only labels are left-aligned at iSpace. Full times are right-aligned to end
        // iSpace before the text column: an area of 68, a label of 50 and a space of 4 give x 14.
        if(bShowMinutesOnly)
            iTimePosX=iSpace;
        else
            iTimePosX= iSpaceWidthTimeArea - iStrTimeWidth - iSpace;

        mpt.setColor(iColorTime);
        if(bIsFocused)
            mpt.setColor(iColorTimeFocused);
        canvas.drawText(sTime, iTimePosX, iTimePosY, mpt);
    }

}
