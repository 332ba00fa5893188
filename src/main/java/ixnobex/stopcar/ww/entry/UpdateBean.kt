package ixnobex.stopcar.ww.entry

//app版本升级Bean
class UpdateBean (val id: String,
                  val app_version: String,
                  val app_renew: String,
                  val app_url: String,
                  val app_force: Int,
                  val app_time: String)
