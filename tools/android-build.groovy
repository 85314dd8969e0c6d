// Android build steps that Maven has no plug-in for, run in the initialize phase:
// 1. walks the POM graphs of the <type>aar</type> dependencies the way Gradle does (highest requested version
//    wins, a POM's dependencyManagement acts as a constraint), unpacks every AAR and puts its classes.jar and
//    libs/*.jar on the project's class paths;
// 2. stages src/main/java less the files listed in tools/excluded-sources.txt;
// 3. merges the app's manifest with the libraries' components and runs Debian's aapt for R and resources.ap_;
// 4. writes com/android/tools/test_config.properties for Robolectric.
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.VersionRangeRequest
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.versioning.VersionRange
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def repoSystem = session.container.lookup(RepositorySystem)
def rss = session.repositorySession
def repos = project.remoteProjectRepositories
def log = { String m -> println "[android-build] $m" }

// ---------- 1. dependency graph ----------
def mavenOwned = [:]   // "g:a" -> maven artifact (resolved by Maven itself, jars)
def roots = []         // [g, a, v, scope]
project.artifacts.each { art ->
    if (art.type == 'aar') roots << [art.groupId, art.artifactId, art.version, art.scope]
    else mavenOwned["${art.groupId}:${art.artifactId}".toString()] = art
}

def cleanVersion = { String g, String a, String v ->
    if (v == null) return null
    if (v.startsWith('[') && v.endsWith(']') && !v.contains(',')) return v[1..-2]
    if (v.startsWith('[') || v.startsWith('(')) {
        def res = repoSystem.resolveVersionRange(rss, new VersionRangeRequest(new AetherArtifact(g, a, 'pom', v), repos, null))
        return res.highestVersion?.toString()
    }
    return v
}
def higher = { String x, String y -> x == null ? y : (y == null ? x : (new ComparableVersion(x) >= new ComparableVersion(y) ? x : y)) }

def pomCache = [:]
def describe = { String g, String a, String v ->
    def key = "$g:$a:$v".toString()
    if (pomCache.containsKey(key)) return pomCache[key]
    def desc = repoSystem.readArtifactDescriptor(rss, new ArtifactDescriptorRequest(new AetherArtifact(g, a, 'pom', v), repos, null))
    def pomFile = repoSystem.resolveArtifact(rss, new ArtifactRequest(new AetherArtifact(g, a, 'pom', v), repos, null)).artifact.file
    def m = (pomFile.text =~ /<packaging>\s*([\w-]+)\s*<\/packaging>/)
    def packaging = m.find() ? m.group(1) : 'jar'
    def deps = desc.dependencies.findAll { d -> !d.optional && (d.scope in ['compile', 'runtime', '']) }
        .collect { d -> [d.artifact.groupId, d.artifact.artifactId, d.artifact.version, d.artifact.extension] }
    def cons = desc.managedDependencies.collect { d -> [d.artifact.groupId, d.artifact.artifactId, d.artifact.version] }
    def r = [packaging: packaging, deps: deps, cons: cons]
    pomCache[key] = r
    return r
}

// Resolves the graph reachable from the given roots; returns "g:a" -> version
def walk = { List rootList ->
    def best = [:]
    def constraints = [:]
    def queue = new ArrayDeque()
    def request = { String g, String a, String v ->
        v = cleanVersion(g, a, v)
        if (v == null) return
        def ga = "$g:$a".toString()
        def owned = mavenOwned[ga]
        def cur = best[ga] ?: owned?.version
        def nv = higher(higher(cur, v), constraints[ga])
        if (best[ga] != nv && !(owned != null && nv == owned.version)) { best[ga] = nv; queue << [g, a, nv] }
    }
    rootList.each { request(it[0], it[1], it[2]) }
    while (!queue.isEmpty()) {
        def (g, a, v) = queue.poll()
        if (best["$g:$a".toString()] != v) continue
        def d = describe(g, a, v)
        d.cons.each { c ->
            def ga = "${c[0]}:${c[1]}".toString()
            def cv = cleanVersion(c[0], c[1], c[2])
            if (cv == null) return
            constraints[ga] = higher(constraints[ga], cv)
            if (best.containsKey(ga) || mavenOwned.containsKey(ga)) request(c[0], c[1], cv)
        }
        d.deps.each { dep -> request(dep[0], dep[1], dep[2]) }
    }
    return best
}

def compileRoots = roots.findAll { it[3] != 'test' }
def allVersions = walk(roots)
def compileGas = walk(compileRoots).keySet()

def aarDir = new File(target, 'aar')
def libs = []          // [dir, package] of unpacked AARs
def added = []
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def addJar = { String g, String a, String v, String scope, File f ->
    def art = new DefaultArtifact(g, a, VersionRange.createFromVersion(v), scope, 'jar', null, handler)
    art.file = f
    added << art
}
allVersions.each { ga, v ->
    def (g, a) = ga.split(':')
    def scope = compileGas.contains(ga) ? 'compile' : 'test'
    def owned = mavenOwned[ga]
    if (owned != null && scope == 'compile' && owned.scope == 'test') owned.scope = 'compile'
    def d = describe(g, a, v)
    def ext = d.packaging == 'aar' ? 'aar' : 'jar'
    File file
    try {
        file = repoSystem.resolveArtifact(rss, new ArtifactRequest(new AetherArtifact(g, a, ext, v), repos, null)).artifact.file
    } catch (Exception e) {
        return // a POM-only module (Kotlin multiplatform root): its dependencies were walked
    }
    if (owned != null) mavenOwned.remove(ga)
    if (ext == 'jar') { addJar(g, a, v, scope, file); return }
    def dir = new File(aarDir, "$g-$a-$v")
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir(); dir.mkdirs()
        def zip = new ZipFile(file)
        zip.entries().each { e ->
            if (e.directory) return
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) {
                def text = zip.getInputStream(e).getText('UTF-8')
                text = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                text = text.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                text = text.replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')
                out.setText(text, 'UTF-8')
            } else {
                out.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        zip.close()
        new File(dir, '.done').text = 'ok'
    }
    def cj = new File(dir, 'classes.jar')
    if (cj.exists()) addJar(g, "$a-classes", v, scope, cj)
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { addJar(g, "$a-lib-${it.name}", v, scope, it) }
    def mf = new File(dir, 'AndroidManifest.xml')
    def pkg = mf.exists() ? ((mf.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }) : null
    def rtxt = new File(dir, 'R.txt')
    libs << [dir: dir, pkg: pkg, hasR: rtxt.exists() && rtxt.length() > 0]
}
def kept = project.artifacts.findAll { it.type != 'aar' && mavenOwned.containsKey("${it.groupId}:${it.artifactId}".toString()) }
project.setResolvedArtifacts(new LinkedHashSet(kept + added))
log "${added.size()} library jars from ${libs.size()} AARs on the class path"

// ---------- 2. staged sources ----------
def excluded = [] as Set
new File(base, 'tools/excluded-sources.txt').eachLine { line ->
    def p = line.replaceAll(/#.*/, '').trim()
    if (p) excluded << p
}
def srcRoot = new File(base, 'src/main/java')
def staged = new File(target, 'staged/main/java')
staged.deleteDir()
int n = 0
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (excluded.contains("src/main/java/$rel".toString())) return
    def out = new File(staged, rel)
    out.parentFile.mkdirs()
    out.bytes = f.bytes
    n++
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(staged.path)
log "$n sources staged, ${excluded.size()} left out (tools/excluded-sources.txt)"

// ---------- 3. manifest and aapt ----------
def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
def ANDROID = 'http://schemas.android.com/apk/res/android'
def appDoc = dbf.newDocumentBuilder().parse(new File(base, 'src/main/AndroidManifest.xml'))
def app = appDoc.getElementsByTagName('application').item(0)
def providers = [:]
def metaNames = [] as Set
libs.each { lib ->
    def mf = new File(lib.dir, 'AndroidManifest.xml')
    if (!mf.exists()) return
    def doc = dbf.newDocumentBuilder().parse(mf)
    def la = doc.getElementsByTagName('application').item(0)
    if (la == null) return
    def kids = la.childNodes
    for (int i = 0; i < kids.length; i++) {
        def k = kids.item(i)
        if (k.nodeType != org.w3c.dom.Node.ELEMENT_NODE) continue
        if (!(k.nodeName in ['activity', 'service', 'receiver', 'provider', 'activity-alias', 'meta-data'])) continue
        def name = k.getAttributeNS(ANDROID, 'name')
        if (k.nodeName == 'meta-data' && !metaNames.add(name)) continue
        if (k.nodeName == 'provider' && providers.containsKey(name)) {
            def sub = k.childNodes
            for (int j = 0; j < sub.length; j++) {
                if (sub.item(j).nodeType == org.w3c.dom.Node.ELEMENT_NODE) providers[name].appendChild(appDoc.importNode(sub.item(j), true))
            }
            continue
        }
        def imported = appDoc.importNode(k, true)
        app.appendChild(imported)
        if (k.nodeName == 'provider') providers[name] = imported
    }
}
def merged = new File(target, 'android/AndroidManifest.xml')
merged.parentFile.mkdirs()
def sw = new StringWriter()
def tf = TransformerFactory.newInstance().newTransformer()
tf.setOutputProperty(OutputKeys.INDENT, 'yes')
tf.transform(new DOMSource(appDoc), new StreamResult(sw))
merged.text = sw.toString().replace('${applicationId}', 'com.zenlario.app')

def rDir = new File(target, 'generated-sources/r')
rDir.deleteDir(); rDir.mkdirs()
def apk = new File(target, 'android/resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
           '--min-sdk-version', '24', '--target-sdk-version', '34', '-M', merged.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk']
def appRes = new File(base, 'src/main/res')
if (appRes.exists()) cmd += ['-S', appRes.path]
libs.each { lib -> def r = new File(lib.dir, 'res'); if (r.exists()) cmd += ['-S', r.path] }
def extra = libs.findAll { it.hasR && it.pkg }.collect { it.pkg }.unique()
if (extra) cmd += ['--extra-packages', extra.join(':')]
cmd += ['-m', '-J', rDir.path, '-F', apk.path]
def proc = cmd.execute()
def errText = new StringBuffer()
proc.consumeProcessErrorStream(errText)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$errText")
// androidx.core's ColorStateListItem_android_lStar: API 31's attribute, unknown to the API 29 framework-res
def coreR = new File(rDir, 'androidx/core/R.java')
if (coreR.exists()) {
    def t = coreR.text
    def m = (t =~ /public static int ColorStateListItem_lStar=(\d+);/)
    if (m.find() && !t.contains('ColorStateListItem_android_lStar')) {
        coreR.text = t.replace(m.group(0), m.group(0) + "\n        public static int ColorStateListItem_android_lStar=${m.group(1)};")
    }
}
project.addCompileSourceRoot(rDir.path)

// ---------- 4. Robolectric's test config ----------
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${merged.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=com.zenlario.app\n"
log "manifest merged, R generated for ${extra.size() + 1} packages"
