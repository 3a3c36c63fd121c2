package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** One Gson for storage and requests, and a pretty-printing one for logs. */
public final class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();

    public final Gson gson = new Gson();
    public final Gson logGson = new GsonBuilder().setPrettyPrinting().create();

    public static GsonHolder getInstance() {
        return INSTANCE;
    }
}
