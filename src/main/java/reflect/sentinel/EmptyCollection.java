package reflect.sentinel;

import b9.c_2;
import b9.d_2;

public class EmptyCollection extends EmptySequenceBase implements c_2,d_2 {
	
	public static final c_2 INSTANCE = new EmptyCollection();

	/**
	 * Protected, so callers share INSTANCE and only subclasses create more.
	 */
	protected EmptyCollection() {}
	
}
