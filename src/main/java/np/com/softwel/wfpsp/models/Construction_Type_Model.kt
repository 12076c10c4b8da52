/*
 * Mutable holder pairing a construction type with its observation category.
 */
package np.com.softwel.wfpsp.models

class Construction_Type_Model {
    var id: Int = 0
    var observationCategory: String=""
    var type: String=""
}
