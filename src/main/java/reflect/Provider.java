/*
 * Single-method lookup that returns an instance of the requested class.
 */
package reflect;

public interface Provider {
	public <T> T get(Class<T> pClass);
}
