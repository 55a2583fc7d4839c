/*
 * Empty presenter that fulfils the result screen's contract and adds no behaviour.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.report.reportresult

class ReportResultPresent : ReportResultContract.Present(){
}
