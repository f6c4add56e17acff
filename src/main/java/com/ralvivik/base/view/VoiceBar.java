package com.ralvivik.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
   * These defaults stay when XML omits the attribute, because the loop below only visits
   * attributes that are actually set.
   */
  public int blockHeight = 25;
  public int blockSpacing = 5;
  
  public VoiceBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public VoiceBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    TypedArray localTypedArray = paramContext.getTheme().obtainStyledAttributes(paramAttributeSet, R.styleable.VoiceBar, paramInt, 0);
    int j = localTypedArray.getIndexCount();
    int i = 0;
    while (i < j)
    {
      paramInt = localTypedArray.getIndex(i);
      if (paramInt == R.styleable.VoiceBar_blockColor)
      {
        this.blockColor = localTypedArray.getColor(paramInt, -16711936);
      }
      else if (paramInt == R.styleable.VoiceBar_blockHeight)
      {
        // Unit 0 is pixels, so the fallbacks are 20 px here and 0 px for spacing.
        this.blockHeight = localTypedArray.getDimensionPixelSize(paramInt, (int)TypedValue.applyDimension(0, 20.0F, getResources().getDisplayMetrics()));
      }
      else if (paramInt == R.styleable.VoiceBar_blockSpacing)
      {
        this.blockSpacing = localTypedArray.getDimensionPixelSize(paramInt, (int)TypedValue.applyDimension(0, 0.0F, getResources().getDisplayMetrics()));
      }
      else if (paramInt == R.styleable.VoiceBar_blockCount)
      {
        this.blockCount = localTypedArray.getInt(paramInt, 0);
      }
      i += 1;
    }
    localTypedArray.recycle();
  }
  
  @Override
  public void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    int j = this.blockCount;
    RectF localRectF = new RectF();
    Paint localPaint = new Paint();
    localPaint.setColor(this.blockColor);
    localPaint.setStyle(Paint.Style.FILL);
    localPaint.setAntiAlias(true);
    // Blocks are stacked upwards from the bottom edge
    int i = 0;
    while (i < j)
    {
      localRectF.left = 0.0F;
      localRectF.right = getWidth();
      // With height H, block height 25 and spacing 5, block 0 spans H-25 to H and block 1 spans
      // H-55 to H-30. Block i's bottom is H-30i.
      localRectF.top = (getHeight() - (this.blockHeight * (i + 1) + i * this.blockSpacing));
      localRectF.bottom = (getHeight() - (this.blockHeight + this.blockSpacing) * i);
      paramCanvas.drawRoundRect(localRectF, 6.0F, 6.0F, localPaint);
      i += 1;
    }
  }
  
  public void setBlockCount(int paramInt)
  {
    this.blockCount = paramInt;
    // Only a visible view (0) redraws now. A hidden view keeps the new count for its next draw.
    if (getVisibility() == 0) {
      invalidate();
    }
  }
}
