/*
 * Stand-in for the PassGuard secure-keyboard SDK's callback type (vendor jar, not served).
 */
package cn.passguard;

public interface doAction {
    void doActionFunction();
}
