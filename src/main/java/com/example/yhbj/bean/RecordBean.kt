package com.example.yhbj.bean

//记录的数据实体类
data class RecordBean (var state:Int,
                       var msg:String,
                       var RowCount:Int,
                       var data:List<RecordData>)
