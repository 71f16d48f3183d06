/*
 * Generated Android resource index table for two custom view attribute sets. Each int[] lists the
 * attribute resource ids of one view, and each same-prefixed constant is a position in that array,
 * so code that reads styled attributes looks a value up by that constant.
 */
package com.symevik.keepmemo;

public final class R$styleable {
  /**
   * RMultiTextView indices run 0 to 9 in alphabetical order of attribute name and must match the
   * ten entries of the RMultiTextView array.
   */
  public static final int RMultiTextView_spannableColor = 0;
  
  public static final int RMultiTextView_spannableEnd = 1;
  
  public static final int RMultiTextView_spannableEndTwo = 2;
  
  public static final int RMultiTextView_spannableIndex = 3;
  
  public static final int RMultiTextView_spannableShowUnderline = 4;
  
  public static final int RMultiTextView_spannableStart = 5;
  
  public static final int RMultiTextView_spannableStartTwo = 6;
  
  public static final int RMultiTextView_spannableString = 7;
  
  public static final int RMultiTextView_spannableStringTwo = 8;
  
  public static final int RMultiTextView_typefaceType = 9;
  
  /**
   * WaveProgress indices restart at 0 and run to 19, in alphabetical order, matching the twenty
   * entries of the WaveProgress array.
   */
  public static final int WaveProgress_antiAlias = 0;
  
  public static final int WaveProgress_bgCircleColor = 1;
  
  public static final int WaveProgress_circleColor = 2;
  
  public static final int WaveProgress_circleWidth = 3;
  
  public static final int WaveProgress_darkWaveAnimTime = 4;
  
  public static final int WaveProgress_darkWaveColor = 5;
  
  public static final int WaveProgress_hint = 6;
  
  public static final int WaveProgress_hintColor = 7;
  
  public static final int WaveProgress_hintSize = 8;
  
  public static final int WaveProgress_lightWaveAnimTime = 9;
  
  public static final int WaveProgress_lightWaveColor = 10;
  
  public static final int WaveProgress_lightWaveDirect = 11;
  
  public static final int WaveProgress_lockWave = 12;
  
  public static final int WaveProgress_maxValue = 13;
  
  public static final int WaveProgress_showLightWave = 14;
  
  public static final int WaveProgress_value = 15;
  
  public static final int WaveProgress_valueColor = 16;
  
  public static final int WaveProgress_valueSize = 17;
  
  public static final int WaveProgress_waveHeight = 18;
  
  public static final int WaveProgress_waveNum = 19;
  
  /**
   * The order of the ids matters: an index constant picks its attribute by position, so reordering
   * entries would make the constants read the wrong attributes.
   */
  public static final int[] RMultiTextView = new int[] { 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969745 };
  
  public static final int[] WaveProgress = new int[] { 
      2130968629, 2130968675, 2130968761, 2130968763, 2130968887, 2130968888, 2130969051, 2130969053, 2130969055, 2130969200, 
      2130969201, 2130969202, 2130969223, 2130969285, 2130969459, 2130969748, 2130969749, 2130969750, 2130969759, 2130969760 };

  /**
   * Private constructor keeps the holder from being instantiated, since it only carries constants.
   */
  private R$styleable() {}
}
