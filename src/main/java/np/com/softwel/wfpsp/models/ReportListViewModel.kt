/*
 * Mutable holder for one report row: its name, update status, date and time.
 */
package np.com.softwel.wfpsp.models

class ReportListViewModel {
    var reportName: String = ""
    var updateStatus: String = ""
    var date: String = ""
    var time: String = ""
}
