/*
 * Mutable holder for a visit's initial details: observer, location codes and project, with every
 * text field starting empty.
 */
package np.com.softwel.wfpsp.models

class Initial_Details_Model {
    var id: Int=0
    var uuid: String=""
    var dbName: String=""
    var username: String=""
    var observerName: String=""
    var provinceCode: String=""
    var districtCode: String=""
    var muniCode: String=""
    var projectCode: String=""
    var projectName: String=""
    var visitDate: String=""
}
