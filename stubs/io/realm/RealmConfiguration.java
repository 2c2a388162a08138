// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.realm.annotations.RealmModule;

/** Where a Realm's data lives (a plain JSON file) and which classes, schema version and migration it has. */
public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final Set<Class<? extends RealmModel>> classes;
    private final boolean allowWritesOnUiThread;
    private final boolean allowQueriesOnUiThread;

    protected RealmConfiguration(File directory, String name, long schemaVersion, RealmMigration migration,
                                 Set<Class<? extends RealmModel>> classes, boolean allowWrites, boolean allowQueries) {
        this.directory = directory;
        this.name = name;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
        this.classes = classes;
        this.allowWritesOnUiThread = allowWrites;
        this.allowQueriesOnUiThread = allowQueries;
    }

    public File getRealmDirectory() {
        return directory;
    }

    public String getRealmFileName() {
        return name;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean isAllowWritesOnUiThread() {
        return allowWritesOnUiThread;
    }

    public boolean isAllowQueriesOnUiThread() {
        return allowQueriesOnUiThread;
    }

    Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        return classes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RealmConfiguration && ((RealmConfiguration) o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @SuppressWarnings("unchecked")
    protected static Set<Class<? extends RealmModel>> classesOf(List<Object> modules) {
        Set<Class<? extends RealmModel>> out = new LinkedHashSet<>();
        for (Object module : modules) {
            RealmModule m = module.getClass().getAnnotation(RealmModule.class);
            if (m != null) for (Class<?> c : m.classes()) out.add((Class<? extends RealmModel>) c);
        }
        return out;
    }

    public static class Builder {
        private File directory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private final List<Object> modules = new ArrayList<>();
        private boolean allowWrites = true;
        private boolean allowQueries = true;

        public Builder() {
            directory = Realm.filesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder schemaVersion(long version) {
            this.schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object module, Object... more) {
            modules.add(module);
            modules.addAll(java.util.Arrays.asList(more));
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            this.allowWrites = allow;
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            this.allowQueries = allow;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory, name, schemaVersion, migration, classesOf(modules), allowWrites, allowQueries);
        }
    }
}
