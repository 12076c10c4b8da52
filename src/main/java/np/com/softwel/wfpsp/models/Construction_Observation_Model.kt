/*
 * Plain mutable holder for one construction observation; every field starts empty or zero, but all
 * fields except consId may also be set to null.
 */
package np.com.softwel.wfpsp.models

class Construction_Observation_Model {
    var consId: Int = 0
    var uuid: String? = ""
    var formId: String? = ""
    var observationCategory: String? = ""
    var constType: String? = ""
    var location: String? = ""
    var observationNotes: String? = ""
    var qualityRating: String?=""
    var obsDate: String?=""
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    var elevation: Double? = 0.0
}
