/*
 * Keeps local copies of FastDFS files so that report templates can read signature images as file
 * paths. A working directory is chosen and emptied when the bean is constructed. A size-bounded
 * Guava cache maps each real download URL to a randomly named local file. The cache downloads a
 * file on first use and deletes it on removal.
 */
package pams.function.xatl.ruyihu.service;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.annotation.Resource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;
import pams.function.xatl.ruyihu.util.LakeMobException;
import pams.function.xatl.ruyihu.util.LakeMobUtils;

@Service
public class FastDFSCacheService {
    private static final Logger LOG = LoggerFactory.getLogger(FastDFSCacheService.class);

    private String cacheDir = initCacheDir();

    @Resource
    private FastDFSClientService fastDFSClientService;

    @Resource
    private ElectronicSignService electronicSignService;

    /**
     * Locates the classes directory through app.properties. Under WEB-INF the cache goes in the
     * web root, under target it goes beside classes, and any other layout throws. An existing
     * directory is emptied, because the new in-memory cache has no entries for the old files.
     */
    private String initCacheDir() {
        URL resource = getClass().getResource("/app.properties");
        File classesPath = FileUtils.toFile(resource).getParentFile();
        File fastDFSCacheDir;
        if ("WEB-INF".equalsIgnoreCase(classesPath.getParentFile().getName())) {
            File webRootPath = classesPath.getParentFile().getParentFile();
            fastDFSCacheDir = new File(webRootPath, "fastDFSCache");
        } else if ("target".equalsIgnoreCase(classesPath.getParentFile().getName())) {
            File targetPath = classesPath.getParentFile();
            fastDFSCacheDir = new File(targetPath, "fastDFSCache");
        } else {
            throw new LakeMobException("未知的环境");
        }

        String absolutePath = fastDFSCacheDir.getAbsolutePath();
        if (!fastDFSCacheDir.exists()) {
            boolean mkdirs = fastDFSCacheDir.mkdirs();
            if (!mkdirs) {
                throw new LakeMobException("FastDFS文件缓存目录创建失败:" + absolutePath);
            }
        } else {
            try {
                FileUtils.cleanDirectory(fastDFSCacheDir);
                fastDFSCacheDir.mkdirs();
            } catch (IOException e) {
                throw new LakeMobException("清理FastDFS文件缓存目录" + absolutePath + "失败:" + e.getMessage());
            }
        }

        LOG.info("FastDFS文件缓存目录:" + absolutePath);

        return absolutePath;
    }

    /**
     * Holds at most 200 URLs. Eviction or invalidation deletes the local file, so the directory
     * stays about as large as the cache.
     */
    private LoadingCache<String, String> fileCache = CacheBuilder.newBuilder()
            .maximumSize(200)
            .removalListener(new RemovalListener<String, String>() {
                public void onRemoval(RemovalNotification<String, String> removalNotification) {
                    String value = removalNotification.getValue();
                    FileUtils.deleteQuietly(new File(value));
                }
            })
            .build(new CacheLoader<String, String>() {
                @Override
                public String load(String key) throws Exception {
                    String randomCachePath = getRandomCachePath(key);
                    FastDFSClientService.downloadTo(key, randomCachePath);
                    return randomCachePath;
                }
            });

    /**
     * Keeps the URL's extension, so ".../a.png" becomes cacheDir/<uuid>.png, and a URL without an
     * extension gives a name ending in ".".
     */
    private String getRandomCachePath(String realUrl) {
        return cacheDir + "/" + LakeMobUtils.uuid() + "." + Files.getFileExtension(realUrl);
    }

    /**
     * Returns null when the person has no sign record, and otherwise returns a local path to the
     * signature image. getUnchecked rethrows download failures as unchecked exceptions.
     */
    public String getLocalSignPath(String personId) {
        ElectronicSignEntity sign = this.electronicSignService.getElectronicSignByPerson(personId);
        if (sign == null) {
            return null;
        }

        String downloadUrl = this.fastDFSClientService.getRealDownloadUrl(sign.getSignUrl());
        String unchecked = this.fileCache.getUnchecked(downloadUrl);
        // 缓存文件已被删除时重新下载
        if (!new File(unchecked).exists()) {
            this.fileCache.invalidate(downloadUrl);
            unchecked = this.fileCache.getUnchecked(downloadUrl);
        }
        return unchecked;
    }
}
