package nucleus5.presenter;

/** Stand-in for nucleus5's Factory (nucleus5 is not served by a registry): makes one value on demand. */
public interface Factory<T> {
    T create();
}
