package unnamed;

/** One news row: its title, source, picture address and page address. */
public class NewsItem {
    public String title;
    public String source;
    public String picture;
    public String url;
}
