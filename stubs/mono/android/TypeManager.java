/*
 * Stands in for the managed runtime's TypeManager (mono.android): a Java peer's constructor calls
 * Activate to create the managed instance behind it. Here the managed side is the Runtime
 * stand-in, so activation is recorded in its log with the managed type, the managed constructor
 * signature and the arguments.
 */
package mono.android;

public class TypeManager {

    public static void Activate(String typeName, String sig, Object instance, Object[] parameterList) {
        Runtime.record("activate", typeName, sig, instance.getClass().getName(), parameterList);
    }
}
