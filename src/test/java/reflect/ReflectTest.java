/*
 * Tests of the reflection helpers: FieldScanner and MethodScanner collect the members carrying an
 * annotation, MethodInjector calls a method with arguments looked up by parameter type, and
 * SoftRefProvider hands out one instance per class. The nested Base and Target classes give an
 * annotated field on each level, an unannotated field and an annotated method with two parameters.
 */
package reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ReflectTest {

    /**
     * Runtime retention is needed for the scanners to see the annotation through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Inject {
    }

    static class Base {
        @Inject
        private String inherited;
    }

    static class Target extends Base {
        @Inject
        private Integer own;
        private Long plain;
        final List<Object> calls = new ArrayList<>();

        @Inject
        void start(String name, Integer count) {
            calls.add(name);
            calls.add(count);
        }
    }

    @Test
    public void scansOwnThenInheritedMembers() {
        Collection<Field> fields = new FieldScanner().getAnnotated(Target.class, Inject.class);
        List<String> names = new ArrayList<>();
        for (Field field : fields) {
            names.add(field.getName());
        }
        // Target's own field comes before the one declared on Base; plain has no Inject and is
        // left out.
        assertEquals(List.of("own", "inherited"), names);

        MethodScanner<String> methods = new MethodScanner<String>() {
            @Override
            protected String toValue(Method method) {
                return method.getName();
            }
        };
        assertEquals(List.of("start"), new ArrayList<>(methods.getAnnotated(Target.class, Inject.class)));
        // A null class yields an empty result instead of an exception.
        assertEquals(0, methods.getAnnotated(null, Inject.class).size());
    }

    @Test
    public void injectsArgumentsByType() throws Exception {
        Method start = Target.class.getDeclaredMethod("start", String.class, Integer.class);
        Set<Class> types = new HashSet<>(List.of(String.class, Integer.class));
        Target target = new Target();
        // The function maps each parameter type to its value, so start gets pump and 3 in declared
        // order.
        new MethodInjector(start, types).invoke(target, type -> type == String.class ? "pump" : 3);
        assertEquals(List.of("pump", 3), target.calls);

        // Integer is not among the allowed types, so building the injector already fails.
        assertThrows(IllegalArgumentException.class, () -> new MethodInjector(start, Set.of(String.class)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void providerSharesInstances() throws Exception {
        SoftRefProvider provider = new SoftRefProvider();
        assertSame(provider.get(ArrayList.class), provider.get(ArrayList.class));

        // once the gc has cleared the instance, the next one is shared again
        Field instances = SoftRefProvider.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<Class, SoftReference<Object>>) instances.get(provider)).get(ArrayList.class).clear();
        assertSame(provider.get(ArrayList.class), provider.get(ArrayList.class));
    }
}
