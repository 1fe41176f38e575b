/*
 * Room queries on the area table: level-2 rows that have pinyin, sorted by pinyin; every row
 * sharing the citycode of the row with the given id, that row included; and the id of the row with
 * a given name.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query

import com.welbeno.wckc.model.bean.District

@Dao
interface AreaDao {

    /**
     * 获取省市列表
     */
    @Query("SELECT * FROM area WHERE pinyin IS NOT NULL AND level=2 ORDER BY pinyin")
    fun getProvinceCities(): List<District>

    /**
     * 根据城市唯一码获取区县列表
     */
    @Query("SELECT * FROM area WHERE citycode=(SELECT citycode FROM area WHERE id=(:adCode))")
    fun findDistrictsByAdCode(adCode: String): List<District>

    /**
     * 根据城市名称获取城市唯一码
     */
    @Query("SELECT id FROM area WHERE name=(:adCode)")
    fun findAdCodeByName(adCode: String): String
}
