/*
 * Turns entities into API objects by copying same-named properties. copyProperties creates the
 * target through its no-argument constructor and copies every property readable on the source and
 * writable on the target. copyPage applies that copy to each element of a Spring Data page and
 * keeps the page's total, number and size.
 */
package com.valdanix.dfs.util;

import com.valdanix.dfs.api.PageDto;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Page;

/**
 * 对象转换工具
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * 新建 clazz 的对象，并按属性名复制 source 的属性
     */
    public static <T> T copyProperties(Object source, Class<T> clazz) {
        // Throws BeanInstantiationException if clazz is an interface, an abstract class or has no
        // usable no-argument constructor.
        T target = BeanUtils.instantiateClass(clazz);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    /**
     * 分页结果转换，每条记录按属性名复制为 clazz 的对象
     */
    public static <T> PageDto<T> copyPage(Page<?> page, Class<T> clazz) {
        PageDto<T> pageDto = new PageDto<>();
        pageDto.setContent(page.getContent().stream().map(e -> copyProperties(e, clazz)).toList());
        pageDto.setTotal(page.getTotalElements());
        pageDto.setPage(page.getNumber());
        pageDto.setSize(page.getSize());
        return pageDto;
    }
}
