/*
 * Base for coroutine context elements: a subclass supplies only its key, and the element then
 * behaves as a context that holds just itself.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * This element's key is fixed at construction and must be non-null. Every context operation
 * delegates to the shared helpers in CoroutineContext.Element.DefaultImpls.
 */
public abstract class AbstractElement implements CoroutineContext.Element {
    private final CoroutineContext.Key key;

    public AbstractElement(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        // Removing this element's own key gives the empty context; any other key leaves this
        // element unchanged.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        // With a single element, the operation runs once on initial and this element.
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        // Matches by key equality: returns this element for its own key and null for any other
        // key.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return key;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
