/*
 * Scans a class's declared fields and returns each annotated Field itself as its value.
 */
package reflect;

import java.lang.reflect.Field;

public class FieldScanner extends AnnotationScanner<Field,Field> {

	@Override
	protected Field toValue(Field pMember) {
		return pMember;
	}

	@Override
	protected Field[] declaredMembers(Class pclass) {
		return pclass.getDeclaredFields();
	}



}
