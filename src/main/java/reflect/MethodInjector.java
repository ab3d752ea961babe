package reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builds method parameter list wrapper for injection annotation.
 * Class.Method m = <method>
 * MethodInjector i = new MethodInjector(m, <Set of types>);
 * i.invoke(<instance>,<argument resolver>);
 */
public class MethodInjector {

	private final Method method;

	private final List<Class> paramTypes;
	/**
	 * Note that for abstract/inherited/etc, all types must be passed and type 
	 * must exist as resolveable to injection mapping
	 * 
	 * @param pm
	 * @param ptypes
	 */
	public MethodInjector(Method pm, Set<Class> ptypes) {
		method = pm;
		paramTypes = new ArrayList<Class>(ptypes.size());
		// Every parameter type must be in ptypes, else construction fails. paramTypes then matches
		// the parameter list position for position.
		for (Class t : method.getParameterTypes())
			if (ptypes.contains(t))
				paramTypes.add(t);
			else
				throw new IllegalArgumentException("Cannot auto inject type: " + t);
	}
	/**
	 * 
	 * @param pInstance
	 * @param pInjectables
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public void invoke(Object pInstance, ArgumentResolver pInjectables) throws InvocationTargetException,IllegalAccessException {
		// build parameter list
		int psize = method.getParameterTypes().length;
		Object[] params = new Object[psize];
		for (int i = 0; i < psize; i++) {
			// Index i lines up with parameter i because the constructor added each type in order.
			// A type repeated in the signature is resolved once per occurrence.
			Class type = paramTypes.get(i);
			// inject
			params[i] = pInjectables.resolve(type);
		}
		// invoke
		method.invoke(pInstance,params);
	}
	
	/**
	 * Returns the value passed for a parameter type. It is called once per parameter on every
	 * invoke.
	 */
	public static interface ArgumentResolver {
		
		public Object resolve(Class pt);
	}
	
}
