/*
 * Data class for one province, so equality and copy cover all three fields.
 */
package np.com.softwel.wfpsp.models

data class ProvinceModel(
    var id: Int = 0,
    var provinceName: String = "",
    var provinceCode: String = "",
) {

}
