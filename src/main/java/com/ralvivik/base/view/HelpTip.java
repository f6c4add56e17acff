/*
 * A collapsible help card. The constructor inflates a fixed layout into this LinearLayout and
 * fills its number, title and content text from XML attributes. It wires the button so each tap
 * shows or hides the content container and flips the arrow icon. Whether the content starts open
 * depends on the inflated layout.
 */
package com.ralvivik.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import com.ralvivik.common.R;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


public class HelpTip
  extends LinearLayout
{
  public static final int defaultValue = 0;
  public Button tipButton;
  
  public HelpTip(Context paramContext, AttributeSet attrs)
  {
    super(paramContext, attrs);
    initAttributes(paramContext, attrs);
  }
  
  public HelpTip(Context paramContext, AttributeSet attrs, int defStyleAttr)
  {
    super(paramContext, attrs, defStyleAttr);
    initAttributes(paramContext, attrs);
  }
  
  public final void initAttributes(Context paramContext, AttributeSet attrs)
  {
    ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(R.layout.custom_help_tip, this, true);
    TypedArray typedArray = paramContext.obtainStyledAttributes(attrs, R.styleable.HelpTip);
    String str = typedArray.getString(R.styleable.HelpTip_tipNum);
    String str1 = typedArray.getString(R.styleable.HelpTip_tipTitle);
    String str2 = typedArray.getString(R.styleable.HelpTip_tipContent);
    // The array is recycled only after all three strings are read; attributes absent from XML
    // yield null, which leaves the matching text view empty.
    typedArray.recycle();
    ((TextView)findViewById(R.id.tip_num)).setText(str);
    ((TextView)findViewById(R.id.tip_title)).setText(str1);
    ((TextView)findViewById(R.id.tip_content)).setText(str2);
    tipButton = ((Button)findViewById(R.id.tip_btn));
    tipButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Toggles the tip content and swaps the arrow icon
        if (((LinearLayout)HelpTip.this.findViewById(R.id.help_tip_ct)).getVisibility() == View.GONE)
        {
          HelpTip.this.tipButton.setBackgroundResource(R.mipmap.up_arrow);
          HelpTip.this.findViewById(R.id.help_tip_ct).setVisibility(View.VISIBLE);
          return;
        }
        HelpTip.this.tipButton.setBackgroundResource(R.mipmap.down_arrow);
        HelpTip.this.findViewById(R.id.help_tip_ct).setVisibility(View.GONE);
      }
    });
  }
}
