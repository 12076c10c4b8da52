/*
 * Mutable holder for one observation record; only observationCategory accepts null, and latitude,
 * longitude and elevation default to 0.0.
 */
package np.com.softwel.wfpsp.models

class Observation_Model {
    var id: Int = 0
    var formId: String = ""
    var type: String = ""
    var location: String = ""
    var observationCategory: String? = ""
    var observationNotes: String = ""
    var qualityRating: String = ""
    var bridgeCode: String = ""
    var date: String = ""
    var latitude: Double=0.0
    var longitude: Double=0.0
    var elevation: Double=0.0

}
