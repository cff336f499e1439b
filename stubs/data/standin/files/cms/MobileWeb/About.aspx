<!DOCTYPE html>
<html>
<head><title>About Everyone Matters</title></head>
<body>
<h1>About Everyone Matters</h1>
<p>A community organisation that brings neighbours together to help those in need.</p>
</body>
</html>
