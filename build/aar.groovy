// Runs at generate-sources: puts the AARs' classes.jar on the class paths, makes R and the resource apk
// with Debian's aapt, copies the sources that compile (src/main/java less build/not-compiled.txt, and
// stubs/main/java) to target/src-main, and writes Robolectric's test_config.properties.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile
import org.apache.maven.model.Resource
def target = new File(project.build.directory), base = new File(target, 'aar')
def sanitize = { File res ->
    res.listFiles().findAll { it.isDirectory() && it.name =~ /-v(3\d|[4-9]\d)$/ }*.deleteDir()   // API 30+ dirs
    def macros = [:]                                                                            // aapt2 <macro>
    res.eachFileRecurse { f -> if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml') && f.text.contains('<macro')) {
        (f.text =~ /<macro\s+name="([^"]+)"\s*>([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        f.text = f.text.replaceAll(/\s*<macro\s+name="[^"]+"\s*>[^<]*<\/macro>/, '') } }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def s = f.text, o = s, dir = f.parentFile.name
        for (int i = 0; i < 5 && s.contains('@macro/'); i++) s = s.replaceAll(~/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
        if (dir.startsWith('values')) {
            s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')                 // aapt2 <id/>
            s = s.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')        // format= on android: attr
            s = s.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
            s = s.replaceAll(/\s*<attr\s+name="android:lStar"\s*\/>/, '')                                // API 31 attr
            s = s.replaceAll(/<dimen\s+name="([^"]+)">\s*([-0-9.]+%)\s*<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
        }
        if (dir.startsWith('layout')) s = s.replaceAll(/"@id\//, '"@+id/')                              // forward @id refs
        if (s != o) f.text = s
    }
}
def resDirs = [], pkgs = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(base, "${a.groupId}_${a.artifactId}"), stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != a.file.name) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zf -> zf.entries().findAll { e -> !e.directory && (e.name in ['classes.jar', 'AndroidManifest.xml', 'R.txt'] || e.name.startsWith('res/')) }.each { e ->
            def out = new File(dir, e.name); out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } } } }
        if (new File(dir, 'res').isDirectory()) sanitize(new File(dir, 'res'))
        stamp.text = a.file.name
    }
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) { a.file = jar; a.artifactHandler.addedToClasspath = true }   // the AAR's classes on every class path
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list()) {
        resDirs << res
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        if (m.find()) pkgs << m.group(1)
    }
}
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml'), appRes = new File(project.basedir, 'src/main/res')
def gen = new File(target, 'generated-sources/r'), apk = new File(target, 'resources.ap_'), stampCmd = new File(target, 'aapt.cmd')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen.path, '-F', apk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(project.basedir, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
if (pkgs) cmd += ['--extra-packages', pkgs.join(':')]
long newest = manifest.lastModified()
([appRes, assets] + resDirs).findAll { it.exists() }.each { d -> d.eachFileRecurse { newest = Math.max(newest, it.lastModified()) } }
if (apk.exists() && apk.lastModified() > newest && stampCmd.exists() && stampCmd.text == cmd.join(' ')) {
    log.info('aapt: up to date')
} else {
    gen.deleteDir(); gen.mkdirs()
    def p = cmd.execute(), sout = new StringBuilder(), serr = new StringBuilder()
    p.waitForProcessOutput(sout, serr)
    if (p.exitValue() != 0) throw new RuntimeException('aapt failed:\n' + serr.toString().readLines().take(40).join('\n'))
    // core's code reads R.styleable.ColorStateListItem_android_lStar (attr dropped above): alias it
    gen.eachFileRecurse { f -> if (f.name == 'R.java' && f.text.contains('ColorStateListItem_lStar') && !f.text.contains('ColorStateListItem_android_lStar'))
        f.text = f.text.replaceFirst(/(public static final int ColorStateListItem_lStar\s*=\s*\d+;)/,
            '$1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;') }
    stampCmd.text = cmd.join(' ')
    log.info("aapt: ${resDirs.size()} AAR res dirs")
}
// The sources that compile: every file under src/main/java but those listed in build/not-compiled.txt, and stubs/main/java.
def skip = new File(project.basedir, 'build/not-compiled.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }.collect { it.split(/\s+/)[0] } as Set
def src = new File(project.build.sourceDirectory)
src.deleteDir(); src.mkdirs()
[new File(project.basedir, 'src/main/java'), new File(project.basedir, 'stubs/main/java')].findAll { it.isDirectory() }.each { root ->
    root.eachFileRecurse { f ->
        if (f.isDirectory()) return
        def rel = project.basedir.toPath().relativize(f.toPath()).toString()
        if (rel in skip) return
        def out = new File(src, root.toPath().relativize(f.toPath()).toString()); out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath(), StandardCopyOption.COPY_ATTRIBUTES)
    }
}
project.addCompileSourceRoot(gen.path)
project.addTestCompileSourceRoot(new File(project.basedir, 'stubs/unity/java').path)
def trDir = new File(target, 'generated-test-resources/robolectric'), cfg = new File(trDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${project.properties['android.package']}\n"
project.addTestResource(new Resource(directory: trDir.path))
