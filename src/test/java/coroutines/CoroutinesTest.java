/*
 * Tests a Java implementation of coroutine contexts and CoroutineStarter against the Kotlin
 * interfaces. Elements built on AbstractElement are looked up by key identity, combined with plus,
 * folded with an accumulator and removed with minusKey, and keys built on AbstractKey are followed
 * back to a root.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutinesTest {
    /**
     * Anonymous keys compare by identity, so each constant is a distinct key.
     */
    static final CoroutineContext.Key<Name> NAME = new CoroutineContext.Key<Name>() {
    };
    static final CoroutineContext.Key<Count> COUNT = new CoroutineContext.Key<Count>() {
    };

    static class Name extends AbstractElement {
        Name() {
            super(NAME);
        }
    }

    static class Count extends AbstractElement {
        Count() {
            super(COUNT);
        }
    }

    static class SubKey extends AbstractKey {
        SubKey(CoroutineContext.Key base) {
            // The cast function passes Name elements through and maps anything else to null, so
            // tryCast accepts only Name.
            super(base, element -> element instanceof Name ? element : null);
        }
    }

    /**
     * Appends each folded element to the accumulator list and returns that same list.
     */
    private static final Function2 COLLECT = (acc, element) -> {
        ((List) acc).add(element);
        return acc;
    };

    @Test
    public void emptyContextIsTheIdentity() {
        EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        Name name = new Name();
        assertSame(name, empty.plus(name));
        // Folding the empty context returns the initial value itself and never calls the
        // operation, which would fail casting a string to a list.
        assertSame("start", empty.fold("start", COLLECT));
        assertNull(empty.get(NAME));
        assertSame(empty, empty.minusKey(NAME));
    }

    @Test
    public void elementIsFoundByItsKeyFoldsAndCombines() {
        Name name = new Name();
        Count count = new Count();
        assertSame(name, name.get(NAME));
        assertNull(name.get(COUNT));
        assertEquals(List.of(name), name.fold(new ArrayList<>(), COLLECT));
        assertSame(name, name.minusKey(COUNT));
        // Removing an element's own key yields Kotlin's empty context, while removing one key from
        // a pair yields the other element bare, not wrapped.
        assertEquals(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, name.minusKey(NAME));
        CoroutineContext both = name.plus(count);
        assertSame(name, both.get(NAME));
        assertSame(count, both.get(COUNT));
        assertSame(count, both.minusKey(NAME));
        assertSame(name, name.plus(EmptyCoroutineContext.INSTANCE));
    }

    @Test
    public void abstractKeyFlattensToTheRootAndCasts() {
        SubKey child = new SubKey(NAME);
        SubKey grandchild = new SubKey(child);
        SubKey sibling = new SubKey(NAME);
        // A sub key's base is followed back to its root, so grandchild matches itself and NAME but
        // not the child between them, and keys sharing a root do not match each other.
        assertTrue(grandchild.isSubKey(grandchild));
        assertTrue(grandchild.isSubKey(NAME));
        assertFalse(grandchild.isSubKey(child));
        assertFalse(child.isSubKey(sibling));
        Name name = new Name();
        assertSame(name, grandchild.tryCast(name));
        assertNull(grandchild.tryCast(new Count()));
    }

    @Test
    public void startCoroutineRunsTheBlockWithItsReceiverAndCompletes() {
        List<Object> results = new ArrayList<>();
        Continuation<Object> completion = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
        Function2 block = (receiver, continuation) -> receiver + " ran";
        // The block returns without suspending, so its value reaches resumeWith as the bare
        // result.
        CoroutineStarter.startCoroutine(block, "block", completion);
        assertEquals(List.of("block ran"), results);
    }
}
