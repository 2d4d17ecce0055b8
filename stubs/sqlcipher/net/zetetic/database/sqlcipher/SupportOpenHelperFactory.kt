// Stand-in for net.zetetic's SQLCipher open helper factory: the served library's native part is
// built for Android devices and can't open a database on this host. It hands on to androidx.sqlite's
// framework open helper, so the database file here is NOT encrypted; the key is ignored.
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportOpenHelperFactory(@Suppress("UNUSED_PARAMETER") password: ByteArray) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}
