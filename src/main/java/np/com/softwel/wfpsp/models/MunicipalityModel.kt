/*
 * Mutable holder for one municipality, carrying the codes and names of its district and province.
 */
package np.com.softwel.wfpsp.models

class MunicipalityModel {
    var id: Int = 0
    var districtCode: String = ""
    var districtName: String = ""
    var provinceCode: String = ""
    var provinceName: String = ""
    var munCode: String = ""
    var munName: String = ""
}
