/*
 * Mutable holder for one project's codes and name; latitude and longitude are kept as text, not
 * numbers.
 */
package np.com.softwel.wfpsp.models

class ProjectDetailsModel {
    var id: Int = 0
    var uuid: String = ""
    var projectCode: String = ""
    var projectName: String = ""
    var provinceCode: String = ""
    var districtCode: String = ""
    var munCode: String = ""
    var latitude: String = ""
    var longitude: String = ""
}
