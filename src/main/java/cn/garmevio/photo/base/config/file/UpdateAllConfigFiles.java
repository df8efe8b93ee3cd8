/*
 * Builds a factory for each configuration code from 0 to 4 (camera, all genus, send sort, city
 * list, rank category) and starts an update for each. Each build also starts seeding its file from
 * assets. No listener is set, because only the stored files are refreshed.
 */
package cn.garmevio.photo.base.config.file;

import android.content.Context;

/**
 * 程序启动时, 更新所有配置文件
 *
 */

public class UpdateAllConfigFiles {

    public static void update(Context context) {
        new ConfigFileFactory.Builder(context)
                .setWhichConfigFile(0)
                .build()
                .updateConfigFile();

        new ConfigFileFactory.Builder(context)
                .setWhichConfigFile(1)
                .build()
                .updateConfigFile();

        new ConfigFileFactory.Builder(context)
                .setWhichConfigFile(2)
                .build()
                .updateConfigFile();

        new ConfigFileFactory.Builder(context)
                .setWhichConfigFile(3)
                .build()
                .updateConfigFile();

        new ConfigFileFactory.Builder(context)
                .setWhichConfigFile(4)
                .build()
                .updateConfigFile();

    }
}
