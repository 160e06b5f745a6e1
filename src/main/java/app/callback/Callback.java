package app.callback;

public interface Callback {
    /**
     * Both values arrive together in a single onEvent call.
     */
    public void onEvent(h purchase, i result);
}
