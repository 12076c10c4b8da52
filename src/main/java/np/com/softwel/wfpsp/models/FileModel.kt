/*
 * Mutable holder for one file record; fileB holds the raw bytes and starts empty.
 */
package np.com.softwel.wfpsp.models

class FileModel {
    var id: Int = 0
    var formId: String = ""
    var fileName: String = ""
    var fileNote: String=""
    var fileType: String=""
    var unique: String=""
    var fileB: ByteArray=ByteArray(0)
}
