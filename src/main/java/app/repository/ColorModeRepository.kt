/*
 * Gives color modes by color-information id from a cache filled from the DAO. findGroup reads a
 * single mode straight from the DAO instead.
 */
package app.repository

import app.mapper.DBColorModeMapper
import app.fixture.model.ColorMode
import app.store.GroupStore
import com.syrivel.stellar.storage.local.ColorModeDao
import java.util.concurrent.ConcurrentHashMap

class ColorModeRepository(
   private val colorModeDao: ColorModeDao
) : GroupStore {

   private val mapper = DBColorModeMapper()
   /**
    * Holds lists per colorInformationId; a write for that id drops the entry, so the next findGroupItems
    * reloads from the DAO.
    */
   private val cache = ConcurrentHashMap<String, List<ColorMode>>()

   override fun findGroupItems(colorInformationId: String): List<ColorMode> {
      // Holding the lock while loading stops addGroup and removeGroup from dropping the entry
      // mid-load. Without it, a list read before their write could be left in the cache.
      val items = synchronized(cache) {
         cache.getOrPut(colorInformationId) {
            colorModeDao.findByColorInformationId(colorInformationId).map {
               mapper.toColorMode(it)
            }
         }
      }
      // Returns a new list, so callers never hold the cached one.
      return items.toList()
   }

   override fun findGroup(colorModeId: String): ColorMode? {
      return colorModeDao.findById(colorModeId)?.let { mapper.toColorMode(it) }
   }

   override fun addGroup(colorMode: ColorMode) {
      synchronized(cache) {
         colorModeDao.insert(mapper.toDbColorMode(colorMode))
         cache.remove(colorMode.colorInformationId)
      }
   }

   override fun removeGroup(colorMode: ColorMode) {
      synchronized(cache) {
         colorModeDao.deleteById(colorMode.id)
         cache.remove(colorMode.colorInformationId)
      }
   }
}
