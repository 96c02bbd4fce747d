/*
 * Stands in for the managed runtime's Runtime (mono.android) and for the managed app behind the
 * Java peers. A peer registers its __md_methods table when its class loads; register checks that
 * every entry names a method the peer declares, with that JNI signature, and fails the class load
 * when one does not. The host here (Robolectric shadows of the peers that have natives) hands
 * each native call to dispatch, which finds the entry's managed handler, records the call with its
 * arguments, and then runs the Java base class's method where the peer overrides one, as a managed
 * override does with base.OnCreate(...). Everything recorded is printed and kept in log.
 */
package mono.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Runtime {

    /** One call that reached the managed side: what was called, and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + " " + Arrays.deepToString(args);
        }
    }

    /** Registrations, activations and managed handler calls, in the order they reached the host. */
    public static final List<Call> log = Collections.synchronizedList(new ArrayList<>());

    /** For each registered peer class: native method name to its handler and signature. */
    private static final Map<Class<?>, Map<String, Map.Entry<String, MethodType>>> tables = new ConcurrentHashMap<>();

    public static void register(String typeName, Class<?> type, String methods) {
        Map<String, Map.Entry<String, MethodType>> table = new HashMap<>();
        for (String entry : methods.split("\n")) {
            if (entry.isEmpty())
                continue;
            // name:JNI signature:handler[:invoker]
            String[] field = entry.split(":");
            MethodType signature = null;
            for (Method m : type.getDeclaredMethods())
                if (m.getName().equals(field[0])
                        && MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString().equals(field[1]))
                    signature = MethodType.methodType(m.getReturnType(), m.getParameterTypes());
            if (signature == null)
                throw new LinkageError(type.getName() + " declares no native " + field[0] + field[1] + " for " + field[2]);
            table.put(field[0], Map.entry(field[2], signature));
        }
        tables.put(type, table);
        record("register", typeName, type.getName(), table.size());
    }

    /** Runs the managed handler of the native method name that type declares, for peer. */
    public static Object dispatch(Class<?> type, Object peer, String name, Object... args) {
        Map.Entry<String, MethodType> handler = tables.getOrDefault(type, Map.of()).get(name);
        if (handler == null)
            throw new UnsatisfiedLinkError("no managed handler registered for " + type.getName() + "." + name);
        record(type.getSimpleName() + "." + handler.getKey(), args);
        MethodHandle base;
        try {
            // the Java method that forwards to n_<method> overrides <method> of the base class
            base = MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                    .findSpecial(type.getSuperclass(), name.substring(2), handler.getValue(), type);
        } catch (NoSuchMethodException e) {
            return null; // an interface callback: the base class has nothing to run
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        try {
            return base.bindTo(peer).invokeWithArguments(args);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    static void record(String name, Object... args) {
        Call call = new Call(name, args);
        log.add(call);
        System.out.println("[managed] " + call);
    }
}
