package reflect.sentinel;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Shared behaviour of the empty sentinels: a collection that holds nothing and its own iterator,
 * which never has a next element.
 */
public class EmptySequenceBase extends AbstractCollection implements Iterator {

    @Override
    public Iterator iterator() {
        return this;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
