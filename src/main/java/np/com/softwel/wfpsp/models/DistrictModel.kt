/*
 * Mutable holder for one district, linked to its province by provinceCode.
 */
package np.com.softwel.wfpsp.models

class DistrictModel {
    var id: Int = 0
    var districtCode: String = ""
    var districtName: String = ""
    var provinceCode: String = ""
}
