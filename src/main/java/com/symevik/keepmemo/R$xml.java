/*
 * Generated resource ids for XML resources, one constant per file, used where the platform or
 * libraries are handed an XML resource by id.
 */
package com.symevik.keepmemo;

public final class R$xml {
  public static final int app_widget = 2132017152;
  
  public static final int backup_rules = 2132017153;
  
  public static final int data_extraction_rules = 2132017154;
  
  public static final int kfa_file_path = 2132017156;
  
  public static final int network_security_config = 2132017157;
  
  public static final int pangle_file_paths = 2132017158;
  
  public static final int wallpaper = 2132017165;

  private R$xml() {}
}
