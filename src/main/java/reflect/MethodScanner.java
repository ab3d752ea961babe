/*
 * Feeds declared methods to AnnotationScanner, leaving toValue to concrete subclasses.
 */
package reflect;

import java.lang.reflect.Method;

public abstract class MethodScanner<M> extends AnnotationScanner<Method, M> {
	
	@Override
	protected Method[] declaredMembers(Class pclass) {
		return pclass.getDeclaredMethods();
	}

}
