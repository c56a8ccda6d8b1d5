/*
 * Turns exceptions thrown by controllers into Result bodies. A request method mismatch or a
 * missing required parameter gets a specific failure. Anything else is logged with its request
 * details and answered with a generic server error.
 */
package com.valdanix.dfs.config;

import com.valdanix.dto.Result;
import com.valdanix.platform.error.ErrorCode;
import com.valdanix.platform.exception.ParamErrorException;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ControllerInterceptor {

    private Logger logger = LoggerFactory.getLogger(ControllerInterceptor.class);

    /**
     * Spring picks the most specific matching handler, so these two exception types come here
     * rather than to the catch-all below.
     */
    @ExceptionHandler({MissingServletRequestParameterException.class, HttpRequestMethodNotSupportedException.class})
    @ResponseBody
    public Result<?> parameterExceptionHandler(Exception e){
        if(e instanceof HttpRequestMethodNotSupportedException){
            logger.info(e.getMessage());
            return Result.newFaild(Result.FAILURE,e.getMessage());
        }else{
            MissingServletRequestParameterException paramsException=(MissingServletRequestParameterException)e;
            // The message names the missing parameter through ParamErrorException; the exception
            // is built only for its text and is never thrown.
            return Result.newFaild(ErrorCode.PARAM_EMPTY.getCode(),new ParamErrorException(ErrorCode.PARAM_EMPTY,paramsException.getParameterName()).getMessage());
        }

    }

    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public Result<?> exceptionHandler(HttpServletRequest request, Exception exception){
        // Logs the parameters as {name=[v1, v2], ...} along with the stack trace, while the client
        // sees only the generic code and message.
        logger.error("request uri:"+request.getRequestURI()+",request method:"+request.getMethod()+",paramter values:"+request.getParameterMap().entrySet().stream().map(e -> e.getKey() + "=" + Arrays.toString(e.getValue())).collect(Collectors.joining(", ", "{", "}")), exception);
        return Result.newFaild(ErrorCode.SERVER_ERROR.getCode(),ErrorCode.SERVER_ERROR.getMessage());
    }
}
