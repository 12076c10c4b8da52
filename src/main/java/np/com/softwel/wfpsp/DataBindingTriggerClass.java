/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package np.com.softwel.wfpsp;

public class DataBindingTriggerClass {
}
