// Runs in generate-sources (gmavenplus). Maven puts no AAR on a class path, so this script:
//  1. unpacks each resolved AAR, mends the resource XML that Debian's aapt (v1) rejects, runs Jetifier
//     on the libraries built against the old support library, and points the Maven artifact at its
//     classes.jar so kotlinc, javac and surefire all see it;
//  2. compiles src/main/res with every AAR's res through aapt into R.java and a resource apk;
//  3. writes each library's R class from its R.txt with the app's ids;
//  4. writes the test_config.properties that Robolectric reads.
import groovy.xml.XmlSlurper
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def out = new File(project.build.directory)
def aars = new File(out, 'aars')
def gen = new File(out, 'generated-sources/r')
def framework = project.properties['android.framework']
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'jar'
handler.language = 'java'

def jetify = { File jar ->
    def cfg = Class.forName('com.android.tools.build.jetifier.core.config.ConfigParser', true, this.class.classLoader)
            .INSTANCE.loadDefaultConfig()
    def procClass = Class.forName('com.android.tools.build.jetifier.processor.Processor', true, this.class.classLoader)
    def mappingClass = Class.forName('com.android.tools.build.jetifier.processor.FileMapping', true, this.class.classLoader)
    def processor = procClass.Companion.createProcessor3(cfg, false, false, true, false, false, null)
    def tmp = new File(jar.parentFile, 'classes-jetified.jar')
    processor.transform2([mappingClass.newInstance(jar, tmp)] as Set, true, false)
    jar.delete()
    tmp.renameTo(jar)
}

// aapt v1 rejects a few forms that newer AAPT2-built AARs use.
def mendRes = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def text = f.getText('UTF-8')
        def fixed = text
        if (f.parentFile.name.startsWith('values')) {
            fixed = fixed.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            fixed = fixed.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            fixed = fixed.replaceAll(/<attr\b[^>]*>/) { String tag ->
                tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
            }
        } else {
            fixed = fixed.replaceAll(/"@id\//, '"@+id/')
        }
        if (fixed != text) f.write(fixed, 'UTF-8')
    }
}

def libs = []   // [package, R.txt]
def resDirs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, "${a.groupId}_${a.artifactId}_${a.baseVersion}")
    def done = new File(dir, '.done')
    if (!done.exists()) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def target = new File(dir, e.name)
                target.parentFile.mkdirs()
                target.withOutputStream { it << zip.getInputStream(e) }
            }
        }
        def jar = new File(dir, 'classes.jar')
        if (!jar.exists()) new JarOutputStream(new FileOutputStream(jar)).close()
        if (a.groupId == 'io.github.scwang90') jetify(jar)
        if (new File(dir, 'res').exists()) mendRes(new File(dir, 'res'))
        done.text = a.file.path
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = handler
    if (new File(dir, 'res').exists()) resDirs << new File(dir, 'res')
    def pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    if (new File(dir, 'R.txt').exists() && pkg) libs << [pkg, new File(dir, 'R.txt')]
}

// Resources: skipped when nothing changed since the last run.
def apk = new File(out, 'android/resources.ap_')
def symbols = new File(out, 'android/R.txt')
def inputs = [manifest, appRes] + (appRes.exists() ? appRes.listFiles().collectMany { it.listFiles() as List } : []) +
        (assets.exists() ? [assets] : []) + [new File(base, 'buildscripts/prepare.groovy')]
def newest = inputs.collect { it.lastModified() }.max() ?: 0
if (!apk.exists() || !symbols.exists() || apk.lastModified() < newest) {
    gen.deleteDir()
    gen.mkdirs()
    apk.parentFile.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', framework, '-J', gen.path, '-F', apk.path,
               '--output-text-symbols', apk.parentFile.path, '-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.exists()) cmd += ['-A', assets.path]
    def proc = cmd.execute()
    def err = new StringBuffer()
    proc.consumeProcessErrorStream(err)
    proc.inputStream.text
    if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

    // Library R classes hold the app's ids, as the Android build gives them.
    def app = [:]
    symbols.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) app["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
    }
    // The code also reads two library strings through com.fuzhu123.fn.R.
    def extra = ['com.fuzhu123.fn': app.keySet().findAll { it.startsWith('string ') }]
    def written = ['com.cybevia'] as Set
    def writeR = { String pkg, Collection keys ->
        if (!written.add(pkg)) return
        def byType = keys.findAll { app[it] }.groupBy { it.split(' ')[0] }
        def f = new File(gen, pkg.replace('.', '/') + '/R.java')
        f.parentFile.mkdirs()
        f.withWriter('UTF-8') { w ->
            w << "package ${pkg};\n\npublic final class R {\n"
            byType.each { type, ks ->
                w << "  public static final class ${type} {\n"
                ks.each { k ->
                    def (decl, value) = app[k]
                    w << "    public static ${decl} ${k.split(' ')[1]} = ${value};\n"
                }
                w << "  }\n"
            }
            w << "}\n"
        }
    }
    libs.each { pkg, rtxt ->
        writeR(pkg, rtxt.readLines().collect { l -> def p = l.split(' '); p.size() > 2 ? "${p[1]} ${p[2]}" : null }.findAll())
    }
    extra.each { pkg, keys -> writeR(pkg, keys) }
}
project.addCompileSourceRoot(gen.path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n" +
        "android_custom_package=com.cybevia\n"
