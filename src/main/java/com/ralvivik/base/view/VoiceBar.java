/*
 * Draws a level meter as a column of filled, rounded blocks rising from the bottom edge. XML
 * attributes set the color, block height, spacing and starting count, and setBlockCount changes
 * how many blocks the next draw shows.
 */
package com.ralvivik.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralvivik.common.R;


public class VoiceBar
  extends View
{
  public int blockColor;
  public int blockCount;
  /**
   * The 25px height and 5px spacing apply only when the matching attribute is absent from XML.
   */
  public int blockHeight = 25;
  public int blockSpacing = 5;
  
  public VoiceBar(Context paramContext, AttributeSet attrs)
  {
    this(paramContext, attrs, 0);
  }
  
  public VoiceBar(Context paramContext, AttributeSet attrs, int attr)
  {
    super(paramContext, attrs, attr);
    TypedArray typedArray = paramContext.getTheme().obtainStyledAttributes(attrs, R.styleable.VoiceBar, attr, 0);
    int j = typedArray.getIndexCount();
    int i = 0;
    // Only attributes actually set in XML are visited, so blockColor stays 0 (transparent) unless
    // given. The GREEN and 20px fallbacks apply only to a set but unresolvable value.
    while (i < j)
    {
      attr = typedArray.getIndex(i);
      if (attr == R.styleable.VoiceBar_blockColor)
      {
        this.blockColor = typedArray.getColor(attr, Color.GREEN);
      }
      else if (attr == R.styleable.VoiceBar_blockHeight)
      {
        this.blockHeight = typedArray.getDimensionPixelSize(attr, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20.0F, getResources().getDisplayMetrics()));
      }
      else if (attr == R.styleable.VoiceBar_blockSpacing)
      {
        this.blockSpacing = typedArray.getDimensionPixelSize(attr, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 0.0F, getResources().getDisplayMetrics()));
      }
      else if (attr == R.styleable.VoiceBar_blockCount)
      {
        this.blockCount = typedArray.getInt(attr, 0);
      }
      i += 1;
    }
    typedArray.recycle();
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int j = this.blockCount;
    RectF rect = new RectF();
    Paint paint = new Paint();
    paint.setColor(this.blockColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    // Blocks are stacked upwards from the bottom edge
    int i = 0;
    while (i < j)
    {
      rect.left = 0.0F;
      rect.right = getWidth();
      // With a height of 200, blockHeight 25 and spacing 5, block 0 spans 175 to 200 and block 1
      // spans 145 to 170, leaving a 5px gap between them.
      rect.top = (getHeight() - (this.blockHeight * (i + 1) + i * this.blockSpacing));
      rect.bottom = (getHeight() - (this.blockHeight + this.blockSpacing) * i);
      canvas.drawRoundRect(rect, 6.0F, 6.0F, paint);
      i += 1;
    }
  }
  
  public void setBlockCount(int count)
  {
    this.blockCount = count;
    // A redraw is requested only while visible; a hidden bar still keeps the new count for its
    // next draw.
    if (getVisibility() == VISIBLE) {
      invalidate();
    }
  }
}
