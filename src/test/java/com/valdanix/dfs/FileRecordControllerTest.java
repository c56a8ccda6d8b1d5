/*
 * Drives the file endpoints through MockMvc and checks JSON answers and database rows. Helper
 * methods add the test's random user as userId and turn short paths like /d into stored paths like
 * "/" + user + "/d". Requests posting an id list carry no userId. Tests configure
 * generatePresignedUrl or deleteObject on the mocked OSS client and verify putObject and
 * deleteObject calls against it.
 */
package com.valdanix.dfs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.aliyun.oss.OSS;
import com.aliyun.oss.model.PutObjectRequest;
import com.jayway.jsonpath.JsonPath;
import com.valdanix.dfs.dao.FileRecordRepository;

import java.net.URL;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 每个接口经真实的 Controller、Service、Repository 和 PostgreSQL，只替换 OSS 客户端；每个测试用自己的用户
 */
@SpringBootTest
@AutoConfigureMockMvc
class FileRecordControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private FileRecordRepository repository;

    /**
     * Mockito mock registered in the context. Unconfigured methods return null or do nothing, so
     * OSS calls always succeed unless a test makes them throw.
     */
    @MockitoBean
    private OSS ossClient;

    /**
     * Initialised anew for each test method under JUnit's default per-method lifecycle, so lists
     * and pages never see another test's rows.
     */
    private final String user = UUID.randomUUID().toString();

    /**
     * Adds userId to the request. Detail lookups by id and id-list bodies go through mvc.perform
     * directly or through ids instead.
     */
    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.param("userId", user));
    }

    private ResultActions directory(String curPath) throws Exception {
        return call(post("/file/directory").param("curPath", curPath));
    }

    /**
     * Registers a file by metadata alone with fid "fid-" + filename and filesize 12. A later
     * physical delete is therefore expected to remove object fid-<filename> from bucket dfs.
     */
    private ResultActions save(String curPath, String filename) throws Exception {
        return call(post("/file/save").param("fid", "fid-" + filename).param("curPath", curPath)
                .param("filename", filename).param("filesize", "12"));
    }

    /**
     * Throws if the answer has no data.id, e.g. when the call returned a failure envelope.
     */
    private String idOf(ResultActions result) throws Exception {
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), "$.data.id");
    }

    /**
     * Directories created implicitly return no id, so this reads it from the database. It throws
     * NullPointerException when no row has that path.
     */
    private String idOfPath(String path) {
        return repository.findByCurPath("/" + user + path).getId();
    }

    /**
     * Sends the ids as a JSON string array, e.g. ids(req, "a", "b") sends ["a","b"]. With no ids
     * it would send [""], so an empty array has to be posted directly.
     */
    private ResultActions ids(MockHttpServletRequestBuilder request, String... ids) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content("[\"" + String.join("\",\"", ids) + "\"]"));
    }

    private ResultActions list(String superPath) throws Exception {
        return call(get("/file/list").param("superPath", superPath));
    }

    /**
     * Creating /a/b also creates /a. The root lists only /a and /a lists only /a/b, because
     * contains matches the whole list in order. Creating the same path again fails with 重复的目录.
     */
    @Test
    void directoryIsCreatedWithItsParentsOnce() throws Exception {
        directory("/a/b").andExpect(jsonPath("$.code").value(200));
        list("/").andExpect(jsonPath("$.data[*].curPath").value(contains("/" + user + "/a")));
        list("/a").andExpect(jsonPath("$.data[*].curPath").value(contains("/" + user + "/a/b")));
        directory("/a/b").andExpect(jsonPath("$.message").value("重复的目录"));
    }

    @Test
    void uploadPutsBytesIntoOssAndPhysicalDeleteRemovesThatObject() throws Exception {
        // Upload must return the presigned URL in seaWeedfsMasterUrl, so the mock gives one fixed
        // URL for any bucket, key and expiry.
        when(ossClient.generatePresignedUrl(anyString(), anyString(), any(Date.class))).thenReturn(new URL("http://localhost:9000/dfs/k"));
        MockMultipartFile file = new MockMultipartFile("multipartFile", "up.txt", "text/plain", "hello".getBytes());
        String id = idOf(call(multipart("/file/upload").file(file).param("curPath", "/docs"))
                .andExpect(jsonPath("$.data.seaWeedfsMasterUrl").value("http://localhost:9000/dfs/k")));
        list("/docs").andExpect(jsonPath("$.data[*].curPath").value(contains("/" + user + "/docs/up.txt")));
        // A second upload of the same name into the same directory is refused. putObject is
        // verified exactly once below, so the refused upload must not reach OSS.
        call(multipart("/file/upload").file(file).param("curPath", "/docs")).andExpect(jsonPath("$.message").value("重复的文件名"));

        ArgumentCaptor<PutObjectRequest> put = ArgumentCaptor.forClass(PutObjectRequest.class);
        verify(ossClient).putObject(put.capture());
        assertThat(put.getValue().getInputStream().readAllBytes()).isEqualTo("hello".getBytes());
        String key = put.getValue().getKey();
        // Only the dfs/ prefix and the user-prefixed file path at the end of the key are pinned;
        // whatever lies between is not.
        assertThat(key).startsWith("dfs/").endsWith("/" + user + "/docs/up.txt");

        ids(delete("/file/physicaldelete"), id).andExpect(jsonPath("$.code").value(200));
        // The physical delete must use bucket dfs and exactly the key captured from the upload.
        verify(ossClient).deleteObject("dfs", key);
        assertThat(repository.existsById(id)).isFalse();
    }

    /**
     * The same name under another directory is accepted. The root then lists just the two
     * implicitly created directories /d and /e, not the files.
     */
    @Test
    void saveRefusesTheSameNameInTheSameDirectoryOnly() throws Exception {
        save("/d", "r.pdf").andExpect(jsonPath("$.data.curPath").value("/" + user + "/d/r.pdf"));
        save("/d", "r.pdf").andExpect(jsonPath("$.message").value("重复的文件名"));
        save("/e", "r.pdf").andExpect(jsonPath("$.code").value(200));
        list("/").andExpect(jsonPath("$.data[*].curPath").value(containsInAnyOrder("/" + user + "/d", "/" + user + "/e")));
    }

    @Test
    void updateMovesTheRecordAndRefusesAnUnknownId() throws Exception {
        String id = idOf(save("/d", "r.pdf"));
        // Moving to /m under a new name rewrites curPath and recomputes suffix from n.doc. An id
        // that matches no record is refused with 无效的id.
        call(post("/file/update").param("id", id).param("curPath", "/m").param("filename", "n.doc").param("description", "moved"))
                .andExpect(jsonPath("$.code").value(200));
        // Detail needs no userId; the record is found by id alone.
        mvc.perform(get("/file/detail").param("id", id))
                .andExpect(jsonPath("$.data.curPath").value("/" + user + "/m/n.doc"))
                .andExpect(jsonPath("$.data.suffix").value("DOC"))
                .andExpect(jsonPath("$.data.description").value("moved"));
        list("/m").andExpect(jsonPath("$.data[*].id").value(contains(id)));
        call(post("/file/update").param("id", "none").param("curPath", "/m").param("filename", "n.doc"))
                .andExpect(jsonPath("$.message").value("无效的id"));
    }

    /**
     * Deleting /x must hide /x, /x/y and f.txt but leave /xz, so a descendant is matched by path
     * segment, not by a bare string prefix.
     */
    @Test
    void logicalDeleteHidesTheDirectoryAndAllBelowIt() throws Exception {
        String inside = idOf(save("/x/y", "f.txt"));
        String outside = idOf(save("/xz", "g.txt"));
        ids(delete("/file/logicaldelete"), idOfPath("/x")).andExpect(jsonPath("$.code").value(200));

        list("/").andExpect(jsonPath("$.data[*].curPath").value(contains("/" + user + "/xz")));
        // Listing a hidden directory answers an empty array rather than a failure.
        list("/x/y").andExpect(jsonPath("$.data.length()").value(0));
        // The page endpoint returns only g.txt: it omits the deleted file and also the directory
        // /xz.
        call(get("/file/page")).andExpect(jsonPath("$.data.content[*].id").value(contains(outside)));
        // Details still return soft-deleted records, with deleted true for f.txt and false for
        // g.txt.
        ids(post("/file/details"), inside, outside).andExpect(jsonPath("$.data[*].deleted").value(containsInAnyOrder(true, false)));
        mvc.perform(delete("/file/logicaldelete").contentType(MediaType.APPLICATION_JSON).content("[]"))
                .andExpect(jsonPath("$.message").value("无效的id"));
    }

    /**
     * f.txt is soft-deleted first, yet physically deleting /p_ still removes it and its object.
     * The underscore must match literally: /pr/q/g.txt, which a LIKE wildcard "_" would match,
     * survives.
     */
    @Test
    void physicalDeleteRemovesTheDirectoryAllBelowItAndTheirObjects() throws Exception {
        String file = idOf(save("/p_/q", "f.txt"));
        String other = idOf(save("/pr/q", "g.txt"));
        ids(delete("/file/logicaldelete"), file);
        ids(delete("/file/physicaldelete"), idOfPath("/p_")).andExpect(jsonPath("$.code").value(200));

        verify(ossClient).deleteObject("dfs", "fid-f.txt");
        assertThat(repository.existsById(file)).isFalse();
        // The intermediate directory /p_/q is removed along with the file below it.
        assertThat(repository.findByCurPath("/" + user + "/p_/q")).isNull();
        assertThat(repository.existsById(other)).isTrue();
    }

    @Test
    void listAndPageFilterByNameAndSuffix() throws Exception {
        save("/s", "a.txt");
        save("/s", "b.txt");
        save("/s/t", "c.pdf");
        // The suffix filter TXT matches the stored upper-case suffix of a.txt and b.txt.
        call(get("/file/list").param("superPath", "/s").param("suffix", "TXT"))
                .andExpect(jsonPath("$.data[*].fileName").value(containsInAnyOrder("a.txt", "b.txt")));
        // The partial name a matches a.txt only, since b.txt and c.pdf do not contain it.
        call(get("/file/list").param("superPath", "/s").param("fileName", "a"))
                .andExpect(jsonPath("$.data[*].fileName").value(contains("a.txt")));
        // With no path the page holds the user's three files and none of the directories /s and
        // /s/t. Page 0 with size 2 returns two of them, total 3, and c.pdf, saved last, comes
        // first.
        call(get("/file/page").param("page", "0").param("size", "2"))
                .andExpect(jsonPath("$.data.content.length()").value(2))
                .andExpect(jsonPath("$.data.total").value(3))
                .andExpect(jsonPath("$.data.content[0].fileName").value("c.pdf"));
        call(get("/file/page").param("curPath", "/s/t"))
                .andExpect(jsonPath("$.data.content[*].fileName").value(contains("c.pdf")));
    }

    /**
     * A missing curPath answers 400 with the text built by ParamErrorException. An unsupported
     * method answers 500 with Spring's own message. An OSS failure during physical delete answers
     * 服务器内部错误.
     */
    @Test
    void errorsAnswerTheirCodes() throws Exception {
        mvc.perform(post("/file/directory")).andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.message").value("缺少必要参数: curPath"));
        mvc.perform(put("/file/directory")).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.message").value("Request method 'PUT' is not supported"));
        String id = idOf(save("/o", "f.txt"));
        doThrow(new IllegalStateException("oss down")).when(ossClient).deleteObject("dfs", "fid-f.txt");
        ids(delete("/file/physicaldelete"), id).andExpect(jsonPath("$.message").value("服务器内部错误"));
        // The row still exists, so the database delete is not committed when deleteObject throws.
        assertThat(repository.existsById(id)).isTrue();
    }
}
