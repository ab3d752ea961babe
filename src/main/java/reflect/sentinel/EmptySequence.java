package reflect.sentinel;

import b9.d_2;

import java.util.Iterator;

public class EmptySequence extends EmptySequenceBase implements d_2 {
	
	public static final d_2 INSTANCE = new EmptySequence();
	/**
	 * The same singleton, exposed under the Iterator type.
	 */
	public static final Iterator EMPTY_ITERATOR = INSTANCE;

	/**
	 * Protected, so callers use INSTANCE.
	 */
	protected EmptySequence() {}
	
	
}
