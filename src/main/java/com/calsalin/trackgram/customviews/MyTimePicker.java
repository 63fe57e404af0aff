/*
 * Shows a 12-hour clock dial on which the user taps an hour, skipping hours marked as disabled.
 * The hour, the AM flag and the disabled hours must be set before the first draw, because onDraw
 * lays out the dial lazily on its first call and only draws on later calls. That layout builds the
 * HourItem list with positions, selection and disabled flags. A tap selects an item, notifies the
 * OnHourChangedListener and updates the current hour, and onDraw highlights whichever item is
 * selected.
 */
package com.calsalin.trackgram.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calsalin.trackgram.model.HourItem;
import com.calsalin.trackgram.helpers.Utils;

import java.util.ArrayList;

public class MyTimePicker extends View {
    /**
     * This stays false until layoutClock has run; onDraw uses it to lay out instead of drawing on
     * its first pass.
     */
    private boolean initialized;

    private Paint facePaint, handPaint, numberPaint, selectedPaint;

    private int hour;
    /**
     * Holds one item per dial hour from 1 to 12, built once by layoutClock and then changed by
     * touch handling.
     */
    private ArrayList<HourItem> hourItems;
    /**
     * Hours are in 24-hour form: AM mode matches dial hours directly, while PM mode matches the
     * dial hour plus 12.
     */
    private ArrayList<Integer> disabledHours;

    /**
     * This is the radius of the highlight circle around the selected hour, one twelfth of the
     * width; the numbers sit this far in from the edge.
     */
    private float itemRadius;

    private boolean am;

    private OnHourChangedListener hourListener;
    public void setOnHourChangedListener (OnHourChangedListener hourListener){
        this.hourListener = hourListener;
    }
    private Paint disabledPaint;

    public MyTimePicker(Context context) {
        super(context);
    }

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The hour is read only by layoutClock and by touch handling, so calling this after the first
     * layout neither redraws the view nor changes which item is selected.
     */
    public void setHour(int hour){
        this.hour = hour;
    }

    public void setDisabledHours(ArrayList<Integer> disabledHours){
        this.disabledHours = disabledHours;
    }

    public void setAM(boolean am){
        this.am = am;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void layoutClock(){
        facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        facePaint.setColor(Color.parseColor("#EEEEEE"));

        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setColor(Color.parseColor("#607d8b"));
        handPaint.setStrokeWidth(Utils.dpToPx(getContext(), 3));

        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setColor(Color.parseColor("#3D3A3B"));
        numberPaint.setTextSize( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#ffffff"));
        selectedPaint.setTextSize( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));

        disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledPaint.setColor(Color.parseColor("#8Cffffff"));
        disabledPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));

        itemRadius = getWidth() / 12;
        hourItems = new ArrayList<>();
        Rect r = new Rect();
        int hourCount = 1;
        // Places hours 1..12 around the dial, starting at -60 degrees in 30 degree steps
        for(int i=-60; hourCount<13; i+=30){
            // Positions lie on a circle whose radius is half the width minus itemRadius. Hour 3
            // gets 0 degrees, on the right, and hour 12 gets 270 degrees, where the sine is -1, so
            // it sits at the top.
            float moveX = (float)(getWidth()/2 + Math.cos(i * Math.PI / 180) * (getWidth()/2 - itemRadius));
            float moveY = (float)(getHeight()/2 + Math.sin(i * Math.PI / 180) * (getWidth()/2 - itemRadius));

            numberPaint.getTextBounds(String.valueOf(hourCount), 0, String.valueOf(hourCount).length(), r);

            // The text is shifted by half its bounds so the number is centered on its slot,
            // because drawText takes the left edge and the baseline.
            float textX = moveX - r.width()/2;
            float textY = moveY + r.height()/2;
            hourItems.add(new HourItem(hourCount, textX, textY, moveX, moveY, hour == hourCount));
            hourCount++;
        }

        for(HourItem hourItem : hourItems){
            // With no disabled list, the disabled flags are left as they are. In PM mode a dial
            // hour is looked up 12 later, so 3 is checked as 15.
            if(disabledHours != null){
                if(am){
                    if(disabledHours.contains(hourItem.getHour())){
                        hourItem.setDisabled(true);
                    } else{
                        hourItem.setDisabled(false);
                    }
                } else{
                    if(disabledHours.contains(hourItem.getHour() + 12)){
                        hourItem.setDisabled(true);
                    } else{
                        hourItem.setDisabled(false);
                    }
                }
            }

            if(hourItem.getHour() == hour){
                hourItem.setSelected(true);
            } else{
                hourItem.setSelected(false);
            }
        }

        // Marks the layout as done and requests a second draw, because the pass that called this
        // painted nothing.
        this.initialized = true;
        invalidate();
    }

    public int getCurrentHour(){
        return hour;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each item's hit area is a square of side itemRadius around its center. A tap
                // inside an enabled item selects it and clears all the others, while a tap
                // anywhere else clears every item.
                for(HourItem hourItem : hourItems){
                    if(event.getX() > hourItem.getCenterX() - itemRadius/2 && event.getX() < hourItem.getCenterX() + itemRadius/2){
                        if(event.getY() > hourItem.getCenterY() - itemRadius/2 && event.getY() < hourItem.getCenterY() + itemRadius/2){
                            if(!hourItem.isDisabled()){
                                hourItem.setSelected(true);
                                if(hourListener != null){
                                    // The listener runs before hour is updated, so getCurrentHour
                                    // still returns the previous hour inside the callback.
                                    hourListener.onHourChanged(hourItem.getHour());
                                }
                                hour = hourItem.getHour();
                            } else{
                                hourItem.setSelected(false);
                            }
                        } else{
                            hourItem.setSelected(false);
                        }
                    } else{
                        hourItem.setSelected(false);
                    }
                }

                // The item for the current hour is selected again, so a tap on a disabled hour or
                // on empty space keeps the previous selection instead of clearing it.
                for(HourItem hourItem : hourItems){
                    if(hourItem.getHour() == hour){
                        if(!hourItem.isSelected()){
                            hourItem.setSelected(true);
                        }
                    }
                }
                break;
        }
        // The view redraws after any touch action, not only after presses.
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!initialized){
            // The view has its size by the first draw, so the layout waits until here, and this
            // pass draws nothing.
            layoutClock();
        } else{
            canvas.drawColor(Color.WHITE);
            canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, facePaint);
            for(HourItem hourItem : hourItems){
                if(hourItem.isSelected()){
                    // The selected item gets the hand: a filled circle behind its number, a small
                    // hub at the center and a line joining them, with the number drawn in white.
                    canvas.drawCircle(hourItem.getCenterX(), hourItem.getCenterY(), itemRadius, handPaint);
                    canvas.drawCircle(getWidth()/2, getHeight()/2, itemRadius/6, handPaint);
                    canvas.drawLine(getWidth()/2, getHeight()/2, hourItem.getCenterX(), hourItem.getCenterY(), handPaint);
                    canvas.drawText(String.valueOf(hourItem.getHour()), hourItem.getTextX(), hourItem.getTextY(), selectedPaint);
                } else{
                    if(hourItem.isDisabled()){
                        // Disabled hours are drawn in translucent white, which shows faintly on
                        // the light dial face.
                        canvas.drawText(String.valueOf(hourItem.getHour()), hourItem.getTextX(), hourItem.getTextY(), disabledPaint);
                    } else{
                        canvas.drawText(String.valueOf(hourItem.getHour()), hourItem.getTextX(), hourItem.getTextY(), numberPaint);
                    }
                }
            }
        }
    }
}
