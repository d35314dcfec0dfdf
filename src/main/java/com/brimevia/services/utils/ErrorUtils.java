package com.brimevia.services.utils;

public class ErrorUtils {
}
