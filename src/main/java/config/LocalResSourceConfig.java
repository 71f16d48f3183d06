package config;

/** Where the picker's camera shots would be kept: public or private storage, FileProvider authority, sub-directory. */
public class LocalResSourceConfig {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public LocalResSourceConfig(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
