package unnamed;

/** The outcome of a request: data, or the error that stopped it. */
public class LoadResult<T> {
    public AdError error;
    public T data;

    public LoadResult() {
    }

    public LoadResult(AdError error) {
        this.error = error;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public final LoadResult result = new LoadResult();
    }
}
